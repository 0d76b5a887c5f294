package app.solvotix.manager.data

import kotlinx.serialization.Serializable

/** Where a saved APK came from. */
@Serializable
enum class SavedApkOrigin {
    /**
     * Serialized by constant name, so renaming a value breaks saved libraries.
     */
    Download,
    File,
    Installed,
}
