/*
 * Maps each nullable bundle update to a flag that is true whenever the value is non-null.
 */
package app.solvotix.manager.ui.app

import app.solvotix.manager.data.BundleUpdate

import kotlinx.coroutines.flow.FlowCollector

class UpdatePresentCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<BundleUpdate?> {
    override suspend fun emit(value: BundleUpdate?) = downstream.emit(value != null)
}
