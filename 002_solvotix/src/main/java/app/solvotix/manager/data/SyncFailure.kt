package app.solvotix.manager.data

/** A bundle that could not be synced, and why. */
data class SyncFailure(
    val bundle: String,
    val error: Exception,
)
