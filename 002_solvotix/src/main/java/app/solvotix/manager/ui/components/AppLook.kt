package app.solvotix.manager.ui.components

/** The display name, package and icon of an app. */
data class AppLook(
    val name: String,
    val packageName: String,
    /** Path of the icon file, or null when there is none. */
    val iconPath: String? = null,
)
