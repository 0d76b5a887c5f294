package app.solvotix.manager.data

import kotlinx.serialization.Serializable

/** An APK kept in the manager's folder, so it needs no new download. */
@Serializable
data class SavedApk(
    val id: String,
    val packageName: String,
    val name: String,
    val versionName: String?,
    val path: String,
    val iconPath: String? = null,
    val sizeBytes: Long,
    val origin: SavedApkOrigin,
    val savedAtEpochMs: Long,
)

/**
 * The saved APK of [packageName] to use for [versionName]: the newest one of that version, or of
 * any version when [versionName] is null.
 */
fun List<SavedApk>.preferredFor(packageName: String, versionName: String?): SavedApk? =
    filter { it.packageName == packageName && (versionName == null || it.versionName == versionName) }
        .maxByOrNull { it.savedAtEpochMs }
