package app.solvotix.manager.data

import app.solvotix.sdk.PatchMetadata
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each map of [source] to a [Catalog], or to null for a null map. */
internal class CatalogFlow(private val source: Flow<Map<String, List<PatchMetadata>>?>) : Flow<Catalog?> {
    /**
     * A null map emits null rather than being skipped, so Catalog.of never receives null.
     */
    override suspend fun collect(collector: FlowCollector<Catalog?>) =
        source.collect { collector.emit(it?.let { map -> Catalog.of(map) }) }
}
