/*
 * Pairs a WireWriter with its pool state; close releases that state, as the toByteArray methods do
 * in finally.
 */
package app.solvotix.sdk

import java.nio.ByteBuffer

internal class BorrowedWireWriter internal constructor(
    private val state: WireWriterPoolState,
    val writer: WireWriter
) : AutoCloseable {
    fun bytes(): ByteArray = writer.toByteArray()

    fun directBuffer(): ByteBuffer = writer.directBuffer()

    fun size(): Int = writer.size()

    override fun close() {
        state.release()
    }
}
