package app.solvotix.manager.data

/** One patchable app within the [Catalog]. */
data class CatalogApp(
    val packageName: String,
    /** The number of patches that declare this app. */
    val patchCount: Int,
    /** The app's version choices, derived by [versionOptions]. */
    val versions: List<VersionOption>,
)
