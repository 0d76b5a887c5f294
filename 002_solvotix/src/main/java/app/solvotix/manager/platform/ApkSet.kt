package app.solvotix.manager.platform

/**
 * A base APK path and its split paths, together with the version code.
 */
data class ApkSet(
    val versionCode: Int,
    val base: String,
    val splits: Map<String, String>,
)
