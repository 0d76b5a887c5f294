/*
 * Turns each settings value into one flag that is true only when mounting with root is on and the
 * model's graph has a mounter.
 */
package app.solvotix.manager.ui.app

import app.solvotix.manager.data.Settings

import kotlinx.coroutines.flow.FlowCollector

class MountReadyCollector(
    private val downstream: FlowCollector<Boolean>,
    private val model: AppPageViewModel,
) : FlowCollector<Settings> {
    override suspend fun emit(value: Settings) = downstream.emit(value.mountWithRoot && model.graph.mounter != null)
}
