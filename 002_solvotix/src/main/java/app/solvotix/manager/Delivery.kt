package app.solvotix.manager

/** The outcome of delivering an install. */
sealed interface Delivery {
    /** The package was installed. */
    data class Installed(
        val packageName: String,
    ) : Delivery

    /** An existing package conflicts with the install; [newer] tells which way. */
    data class Conflict(
        val packageName: String,
        val newer: Boolean,
    ) : Delivery

    /** Any other outcome. */
    data object Other : Delivery
}
