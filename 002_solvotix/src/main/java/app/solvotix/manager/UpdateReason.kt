package app.solvotix.manager

/**
 * Why a row sits on the update screen, as structured data.
 */
sealed interface UpdateReason {
    /** The reason lies in the patches. */
    data object Patches : UpdateReason

    /** The original app has version [versionName]. */
    data class Version(val versionName: String) : UpdateReason

    /** The original app [versionName] is the reason. */
    data class Original(val versionName: String) : UpdateReason
}
