/*
 * Whether an app is installed and, if it is, its optional version name.
 */
package app.solvotix.manager.ui.app

sealed interface Presence {
    data object NotInstalled : Presence
    data class Installed(val versionName: String?) : Presence
}
