package app.solvotix.manager.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps a flow of [BundleLibrary] values to their bundle lists. */
class BundleLibraryBundlesFlow(
    private val source: Flow<BundleLibrary>,
) : Flow<List<Bundle>> {
    override suspend fun collect(collector: FlowCollector<List<Bundle>>) {
        // Each collect call wraps the collector and collects source again; no lists are cached.
        source.collect(BundleLibraryBundlesCollector(collector))
    }
}
