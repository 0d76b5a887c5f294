package app.solvotix.patch.run

import app.solvotix.patch.PatchRuntime
import java.io.InputStream

/**
 * A byte stream read in large native chunks and served from a buffer.
 *
 * It can only be used while the runtime that opened it is still current.
 */
abstract class NativeStream(private val name: String) : InputStream() {
    private val runtime: PatchRuntime = ActiveRuntime.current
    private var closed = false
    private var buffer = ByteArray(0)
    private var cursor = 0

    /** Up to [length] bytes in a fresh array; empty once the stream is spent. */
    protected abstract fun fetch(length: Int): ByteArray

    /** The underlying native stream's close; runs only while the opening runtime is current. */
    protected open fun release() {}

    protected val buffered: Int get() = buffer.size - cursor

    protected fun checkOpen() {
        if (closed) throw IllegalStateException("$name is closed")
        // Compared by identity, so a different runtime is rejected even if it is equal.
        if (ActiveRuntime.current !== runtime) {
            throw IllegalStateException("$name belongs to another callback")
        }
    }

    /** Discards the buffer, returning how much unread data it held. */
    protected fun dropBuffered(): Int {
        val held = buffered
        buffer = ByteArray(0)
        cursor = 0
        return held
    }

    private fun fill(): Boolean {
        // Fetches only once the buffer is exhausted; an empty fetch means the end of the stream.
        if (buffered > 0) return true
        buffer = fetch(BULK)
        cursor = 0
        return buffer.isNotEmpty()
    }

    override fun read(): Int {
        checkOpen()
        if (!fill()) return -1
        // Masking gives 0..255, so a byte never collides with the -1 end marker.
        return buffer[cursor++].toInt() and 0xff
    }

    override fun read(target: ByteArray, offset: Int, length: Int): Int {
        // Written as target.size - length so that offset + length cannot overflow; a bad range
        // fails before the open check.
        require(offset >= 0 && length >= 0 && offset <= target.size - length)
        checkOpen()
        if (length == 0) return 0
        if (!fill()) return -1
        // May return fewer than length bytes without the stream being at its end.
        val taken = minOf(length, buffered)
        buffer.copyInto(target, offset, cursor, cursor + taken)
        cursor += taken
        return taken
    }

    override fun close() {
        // A repeated close does nothing, so release runs at most once.
        if (closed) return
        closed = true
        dropBuffered()
        // Release only while the runtime that opened the stream is still current.
        if (ActiveRuntime.currentOrNull === runtime) release()
    }

    private companion object {
        const val BULK = 64 * 1024
    }
}
