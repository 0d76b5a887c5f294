package app.solvotix.manager.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each value of [source] to whether it is non-null. */
class SingleTaskMappedFlow<T>(
    private val source: Flow<T>,
) : Flow<Boolean> {
    /**
     * Cold flow: each collect subscribes to source again and emits one Boolean per value, with
     * null giving false.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { collector.emit(it != null) }
    }
}
