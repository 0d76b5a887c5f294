package app.solvotix.manager.ui.app

import app.solvotix.manager.data.Settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Whether mounting is available: mounting with root is enabled in the
 * settings and a mounter is present.
 */
class MountReadyFlow(
    private val source: Flow<Settings>,
    private val model: AppPageViewModel,
) : Flow<Boolean> {
    /**
     * Each collect restarts the source; every Settings value yields exactly one Boolean, with no
     * deduplication.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) = source.collect(MountReadyCollector(collector, model))
}
