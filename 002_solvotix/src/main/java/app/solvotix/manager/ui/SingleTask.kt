/*
 * Lets at most one task run at a time in a scope and exposes which task runs, both as state and as
 * a busy flag. Callers start work only through launch, and the slot is cleared only by the
 * coroutine that claimed it.
 */
package app.solvotix.manager.ui

import app.solvotix.manager.Notices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Runs one task at a time in [scope]. A task's failure is posted to [notices].
 */
class SingleTask<T : Any>(
    private val scope: CoroutineScope,
    private val notices: Notices,
) {
    /**
     * Holds the running task; null means idle.
     */
    private val running = MutableStateFlow<T?>(null)

    /** The task that runs now, or null. */
    val current: StateFlow<T?> = running.asStateFlow()

    /** Whether a task runs. */
    val busy: Flow<Boolean> = SingleTaskMappedFlow(running)

    /**
     * Starts [block] as [task] unless another task runs; a call made while one runs is dropped.
     */
    fun launch(task: T, block: suspend () -> Unit) {
        // compareAndSet makes the check and the claim one step, so two concurrent calls cannot
        // both start.
        if (!running.compareAndSet(null, task)) return
        scope.launch {
            try {
                notices.attempt { block() }
            } finally {
                // This runs in finally, so the slot is freed on cancellation as well as on normal
                // completion.
                running.value = null
            }
        }
    }
}
