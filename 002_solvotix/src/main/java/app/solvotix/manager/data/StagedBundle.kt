package app.solvotix.manager.data

import app.solvotix.sdk.BundleMetadata
import app.solvotix.sdk.PatchMetadata
import io.github.vinceglb.filekit.PlatformFile

/**
 * A bundle file held for the user to review before it is installed.
 */
class StagedBundle(
    val metadata: BundleMetadata,
    val origin: String,
    /** Why installing this bundle needs a trust decision, or null if none is needed. */
    val prompt: TrustPrompt?,
    /** The staged bundle file. */
    internal val file: PlatformFile,
    /** Every patch the bundle contains. */
    val patches: List<PatchMetadata>,
    /** Where the bundle came from, or null if it has no update source. */
    val source: UpdateSource?,
    /** Release notes shown with the bundle. */
    val notes: List<ReleaseNote> = emptyList(),
)
