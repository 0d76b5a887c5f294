/*
 * Narrows each emitted list of shown updates to its first entry whose app package equals the
 * model's package, and passes that entry on.
 */
package app.solvotix.manager.ui.app

import app.solvotix.manager.ui.ShownUpdate

import kotlinx.coroutines.flow.FlowCollector

class FirstMatchingUpdateCollector(
    private val downstream: FlowCollector<ShownUpdate?>,
    private val model: AppPageViewModel,
) : FlowCollector<List<ShownUpdate>> {
    /**
     * An empty list, or a list with no matching package, emits null.
     */
    override suspend fun emit(value: List<ShownUpdate>) =
        downstream.emit(value.firstOrNull { it.update.app.packageName == model.packageName })
}
