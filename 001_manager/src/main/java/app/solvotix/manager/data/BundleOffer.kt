package app.solvotix.manager.data

/**
 * What the UI needs to render an update: which bundle, which release,
 * what trust decision it carries, and what to show in the notes block.
 */
data class BundleOffer(
    /** The bundle this update is for. */
    val bundleId: String,
    /** Human label, for the dialog/notification. */
    val name: String,
    /** The release being offered. */
    val release: ReleaseInfo,
    /** Publisher key of the offered release. */
    val key: String,
    /** Which source this offer was discovered on. */
    val source: UpdateSource,
    /** Trust prompt to present for this offer, or null when none is needed. */
    val prompt: TrustPrompt?,
    /** Notes shown for the release. */
    val notes: List<ReleaseNote>,
)
