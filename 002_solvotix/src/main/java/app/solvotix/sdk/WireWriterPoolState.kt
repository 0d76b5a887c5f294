package app.solvotix.sdk

import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts the pool's wires that are still out.
 */
internal class WireWriterPoolState {
    private val borrowed = AtomicInteger()

    fun acquire() {
        borrowed.incrementAndGet()
    }

    fun release() {
        borrowed.decrementAndGet()
    }
}
