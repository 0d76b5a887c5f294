/*
 * Each acquire wraps a new writer with one shared state; writers are never reused.
 */
package app.solvotix.sdk

/**
 * Hands out wire writers sized to the caller's bound; each acquire gets a fresh writer.
 */
internal object WireWriterPool {
    private val state = WireWriterPoolState()

    fun acquire(capacity: Int): BorrowedWireWriter = BorrowedWireWriter(state, WireWriter(capacity))
}
