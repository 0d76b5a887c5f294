package app.solvotix.manager.data

/**
 * One version to patch, or any version when [versionName] is null, with the number of [patches]
 * that fit it and whether it runs on this device.
 */
data class VersionOption(
    val versionName: String?,
    val patches: Int,
    val android: AndroidFit = AndroidFit.Unknown,
)
