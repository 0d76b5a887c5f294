/*
 * Carries an app's display name with optional package, version and icon path.
 */
package app.solvotix.manager.data

data class AppIdentity(
    val name: String,
    val packageName: String?,
    val versionName: String?,
    val iconPath: String?,
)
