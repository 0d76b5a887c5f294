package app.solvotix.manager

/**
 * One row for the update screen: the [update] that waits and the [status] of its rebuild.
 */
data class UpdateEntry(
    val update: AppUpdate,
    val status: UpdateStatus,
)
