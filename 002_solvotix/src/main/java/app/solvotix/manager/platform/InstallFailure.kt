package app.solvotix.manager.platform

/** Why an install was refused. */
enum class InstallFailure {
    /** A newer version is installed. */
    Downgrade,

    /** The installed package conflicts with this one, e.g. by its signature. */
    Conflict,
}
