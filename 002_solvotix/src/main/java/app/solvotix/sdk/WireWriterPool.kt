package app.solvotix.sdk

/**
 * Hands out wire writers. Each acquire gets a fresh writer, so wires may close in any order.
 */
internal object WireWriterPool {
    private val state = WireWriterPoolState()

    fun acquire(capacity: Int): BorrowedWireWriter {
        state.acquire()
        return BorrowedWireWriter(state, WireWriter(capacity))
    }
}
