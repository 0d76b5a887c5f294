package app.solvotix.manager.ui.components

/** Phase of a run: working, or settled into a terminal phase. */
sealed interface RunPhase {
    /**
     * Only this phase carries progress, which may be null.
     */
    data class Working(val progress: Float?) : RunPhase
    data object Succeeded : RunPhase
    data object Partial : RunPhase
    data object Failed : RunPhase
}
