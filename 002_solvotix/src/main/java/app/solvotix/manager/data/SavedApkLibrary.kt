package app.solvotix.manager.data

import kotlinx.serialization.Serializable

/** APKs the user has saved to Manager. */
@Serializable
data class SavedApkLibrary(
    val apks: List<SavedApk> = emptyList(),
)
