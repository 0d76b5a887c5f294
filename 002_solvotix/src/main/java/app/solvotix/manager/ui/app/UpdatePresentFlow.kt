/*
 * Exposes a flow of presence flags by collecting the source through an UpdatePresentCollector each
 * time this flow is collected.
 */
package app.solvotix.manager.ui.app

import app.solvotix.manager.data.BundleUpdate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Whether a bundle update is present.
 */
class UpdatePresentFlow(
    private val source: Flow<BundleUpdate?>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = source.collect(UpdatePresentCollector(collector))
}
