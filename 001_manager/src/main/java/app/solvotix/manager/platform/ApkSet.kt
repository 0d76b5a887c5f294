package app.solvotix.manager.platform

/** An APK set: the base split plus any other named splits. */
data class ApkSet(
    val versionCode: Long,
    val base: String,
    val splits: Map<String, String>,
)
