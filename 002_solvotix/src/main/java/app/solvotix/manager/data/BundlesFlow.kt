package app.solvotix.manager.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each [BundleLibrary] of [source] to its bundles. */
internal class BundlesFlow(private val source: Flow<BundleLibrary>) : Flow<List<Bundle>> {
    /**
     * Each collect re-collects source, emitting one list per library, in order, with duplicates
     * kept.
     */
    override suspend fun collect(collector: FlowCollector<List<Bundle>>) =
        source.collect { collector.emit(it.bundles) }
}
