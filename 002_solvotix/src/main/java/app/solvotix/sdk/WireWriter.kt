/*
 * Appends values to a little-endian heap buffer. room is called before each put, so the buffer
 * grows instead of overflowing. toByteArray and directBuffer both take only the bytes up to the
 * current position.
 */
package app.solvotix.sdk

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Writes the little-endian wire format. It grows on demand, since wireSize() is only an upper
 * bound taken as the first capacity.
 */
internal class WireWriter(capacity: Int) {
    private var buffer: ByteBuffer = ByteBuffer.allocate(maxOf(capacity, 16)).order(ByteOrder.LITTLE_ENDIAN)

    private fun room(bytes: Int): ByteBuffer {
        if (buffer.remaining() < bytes) {
            // Grows to whichever is larger, double the capacity or exactly what is needed: at
            // capacity 16 and position 14, writing 8 bytes gives 32.
            val grown = ByteBuffer.allocate(maxOf(buffer.capacity() * 2, buffer.position() + bytes))
                .order(ByteOrder.LITTLE_ENDIAN)
            // flip limits the old buffer to its written bytes so that put copies just those,
            // leaving the new buffer positioned after them.
            buffer.flip()
            grown.put(buffer)
            buffer = grown
        }
        return buffer
    }

    fun writeBool(value: Boolean) {
        room(1).put(if (value) 1 else 0)
    }

    fun writeI32(value: Int) {
        room(4).putInt(value)
    }

    fun writeU32(value: UInt) {
        room(4).putInt(value.toInt())
    }

    fun writeI64(value: Long) {
        room(8).putLong(value)
    }

    fun writeU64(value: ULong) {
        room(8).putLong(value.toLong())
    }

    fun writeF64(value: Double) {
        room(8).putDouble(value)
    }

    fun writeBytes(value: ByteArray) {
        room(4 + value.size).putInt(value.size).put(value)
    }

    fun writeString(value: String) {
        writeBytes(value.toByteArray(Charsets.UTF_8))
    }

    fun writeIntArray(value: IntArray) {
        // Room for the count and every element is reserved once, so the loop puts straight into
        // buffer, which room has already replaced if it grew.
        room(4 + 4 * value.size).putInt(value.size)
        value.forEach { buffer.putInt(it) }
    }

    fun <T> writeOptionalValue(value: T?, write: (WireWriter, T) -> Unit) {
        writeBool(value != null)
        if (value != null) write(this, value)
    }

    fun <T> writeSequence(items: List<T>, count: Int, write: (WireWriter, T) -> Unit) {
        // The count is written as passed, so it has to equal the size of items for readSequence to
        // line up.
        writeI32(count)
        items.forEach { write(this, it) }
    }

    fun <K, V> writeMap(map: Map<K, V>, writeKey: (WireWriter, K) -> Unit, writeValue: (WireWriter, V) -> Unit) {
        writeI32(map.size)
        map.forEach { (key, value) ->
            writeKey(this, key)
            writeValue(this, value)
        }
    }

    fun size(): Int = buffer.position()

    fun toByteArray(): ByteArray = buffer.array().copyOf(buffer.position())

    /** A direct buffer holding bytes [0, size), in the wire's byte order. */
    fun directBuffer(): ByteBuffer =
        ByteBuffer.allocateDirect(size()).order(ByteOrder.LITTLE_ENDIAN).put(buffer.array(), 0, size()).flip()
}
