package app.solvotix.manager.data

/** What one sync round did: a bundle whose signer needs confirming, every failure, and how many bundles were updated. */
data class BundleSync(
    val prompt: StagedBundle?,
    val failures: List<SyncFailure>,
    val updated: Int = 0,
)
