package app.solvotix.manager.data

import app.solvotix.sdk.PatchMetadata

/**
 * Narrows [patches] to the entries whose bundle is present in [library] and enabled.
 * A missing patch map stays missing.
 */
internal fun activePatches(
    patches: Map<String, List<PatchMetadata>>?,
    library: BundleLibrary,
): Map<String, List<PatchMetadata>>? =
    patches?.filterKeys { id -> library.bundles.any { it.id == id && it.enabled } }
