/*
 * Defines the serializable choice of source APK: download, saved, installed or file, told apart by
 * serial name, each carrying its version when known.
 */
package app.solvotix.manager.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Where the APK to patch comes from, with the version it carries when that is known.
 */
@Serializable
sealed interface AppSource {
    /**
     * Shared by every kind, so callers can show or compare a version without matching on the kind.
     * Null means unknown, or for Download the newest build.
     */
    val versionName: String?

    /** A download of [versionName], or of the newest build when it is null. */
    @Serializable
    @SerialName("download")
    data class Download(override val versionName: String?) : AppSource

    /** The saved APK with this [id]. */
    @Serializable
    @SerialName("saved")
    data class Saved(val id: String, override val versionName: String?) : AppSource

    /** The original app installed on the device. */
    @Serializable
    @SerialName("installed")
    data class Installed(override val versionName: String?) : AppSource

    /** A file the user picked, with the name and icon read from it. */
    @Serializable
    @SerialName("file")
    data class File(
        val path: String,
        override val versionName: String? = null,
        val name: String? = null,
        val iconPath: String? = null,
    ) : AppSource
}
