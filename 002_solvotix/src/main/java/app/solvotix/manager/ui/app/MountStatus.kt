/*
 * Lists the possible mount states as a closed set, where only Updated carries data: an installed
 * version that may be null.
 */
package app.solvotix.manager.ui.app

/** Mount state of a patched app. */
sealed interface MountStatus {
    /**
     * A new BuildStatus starts with this mount value by default.
     */
    data object Checking : MountStatus
    data object NotInstalled : MountStatus
    data object Mounted : MountStatus
    data object NotMounted : MountStatus
    data class Updated(val installedVersion: String?) : MountStatus
}
