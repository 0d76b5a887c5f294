package app.solvotix.manager

import app.solvotix.manager.data.ResolveProgress

/** The state of one update's rebuild, surfaced to its row. */
sealed interface UpdateStatus {
    /** Queued, not yet started. */
    data object Waiting : UpdateStatus

    /** Resolving its inputs, reporting [progress]. */
    data class Preparing(val progress: ResolveProgress) : UpdateStatus

    /** Patching. */
    data object Patching : UpdateStatus

    /** Installing. */
    data object Installing : UpdateStatus

    /** Stopped with [error]. */
    data class Failed(val error: Exception) : UpdateStatus
}
