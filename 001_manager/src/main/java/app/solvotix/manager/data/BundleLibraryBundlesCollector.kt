package app.solvotix.manager.data

import kotlinx.coroutines.flow.FlowCollector

/** Forwards the bundle list of each emitted [BundleLibrary] downstream. */
class BundleLibraryBundlesCollector(
    private val downstream: FlowCollector<List<Bundle>>,
) : FlowCollector<BundleLibrary> {
    override suspend fun emit(value: BundleLibrary) {
        // Suspends until downstream takes the list, so the source waits for it.
        downstream.emit(value.bundles)
    }
}
