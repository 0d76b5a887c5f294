package app.solvotix.manager.platform

/**
 * One installed app's file paths, exactly as the platform reports them.
 */
data class InstalledApp(
    val packageName: String,
    val name: String,
    val versionName: String?,
    /** Path of the base `.apk`. */
    val apkPath: String,
    /** Paths of the bundle's resource splits. */
    val splitPaths: List<String>,
)
