package app.solvotix.manager.ui.app

import app.solvotix.manager.ui.ShownUpdate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The first shown update whose app matches the open app's package, or null.
 */
class FirstMatchingUpdateFlow(
    private val source: Flow<List<ShownUpdate>>,
    private val model: AppPageViewModel,
) : Flow<ShownUpdate?> {
    /**
     * Each source list yields one emission; an empty list or no match emits null.
     */
    override suspend fun collect(collector: FlowCollector<ShownUpdate?>) =
        source.collect(FirstMatchingUpdateCollector(collector, model))
}
