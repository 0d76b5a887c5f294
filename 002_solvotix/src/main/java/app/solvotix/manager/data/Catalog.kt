package app.solvotix.manager.data

import app.solvotix.manager.sdk.declared
import app.solvotix.manager.sdk.universal
import app.solvotix.sdk.PatchMetadata

/** App and version catalog derived from patch metadata. */
data class Catalog(
    /** The number of patch sources the catalog was built from. */
    val sources: Int,
    /** The patchable apps, most-patched first. */
    val apps: List<CatalogApp>,
    /** The number of visible universal patches. */
    val universal: Int,
) {
    /** The app entry for [packageName], or `null` when it is not in the catalog. */
    fun find(packageName: String): CatalogApp? = apps.firstOrNull { it.packageName == packageName }

    /** The versions a user may target for [packageName], or the universal fallbacks when not listed. */
    fun versions(packageName: String): List<VersionOption> =
        find(packageName)?.versions ?: versionOptions(emptyList(), universal > 0)

    companion object {
        /** Builds a catalog from the given patch metadata. */
        fun of(patches: Map<String, List<PatchMetadata>>): Catalog {
            // Hidden patches count nowhere: not as universal, and not toward any app's patch
            // count.
            val visible = patches.values.flatten().filterNot { it.spec.hidden }
            // Only whether this is above zero reaches versionOptions.
            val universal = visible.count { it.universal }
            // Apps with equal patch counts keep first-seen order, because the sort is stable.
            val apps =
                visible
                    .flatMap { it.declared }
                    .groupBy { it.`package` }
                    .map { (packageName, packageEntries) ->
                        CatalogApp(packageName, packageEntries.size, versionOptions(packageEntries, universal > 0))
                    }.sortedByDescending { it.patchCount }

            // Sources counts every map entry, even one whose patches are all hidden or empty.
            return Catalog(patches.size, apps, universal)
        }
    }
}
