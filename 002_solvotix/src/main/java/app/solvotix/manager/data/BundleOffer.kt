package app.solvotix.manager.data

import app.solvotix.sdk.PublishedRelease

/** A discovered bundle update. */
data class BundleOffer(
    val bundleId: String,
    val name: String,
    val release: PublishedRelease,
    val key: String,
    val source: UpdateSource,
    val prompt: TrustPrompt?,
    val notes: List<ReleaseNote>,
)
