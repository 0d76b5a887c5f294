package app.solvotix.manager.data

/**
 * The source APK on disk: the base [apkPath] and its [splitPaths], and the [saved] APK it was
 * taken from or kept as, if any.
 */
data class ResolvedApk(
    val apkPath: String,
    val splitPaths: List<String>,
    val saved: SavedApk? = null,
)
