package app.solvotix.manager

/**
 * Why a row sits on the update screen, as structured data.
 */
sealed interface UpdateReason {
    /** The reason lies in the patches. */
    data object Patches : UpdateReason

    /** A newer version, [versionName], can be downloaded. */
    data class Version(val versionName: String) : UpdateReason

    /** The original app installed on the device is now at [versionName]. */
    data class Original(val versionName: String) : UpdateReason
}
