/*
 * Reads values one after another from a little-endian buffer whose position advances with every
 * call, so calls must follow the writer's order exactly. Reading past the end throws
 * BufferUnderflowException.
 */
package app.solvotix.sdk

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Reads the little-endian wire format that the records' writeTo methods produce, front to back.
 */
internal class WireReader(bytes: ByteArray) {
    private val buffer: ByteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)

    /**
     * Any nonzero byte reads as true.
     */
    fun readBool(): Boolean = buffer.get().toInt() != 0

    fun readI32(): Int = buffer.getInt()

    /**
     * The same four bytes reinterpreted as unsigned: a stored -1 reads as 4294967295.
     */
    fun readU32(): UInt = buffer.getInt().toUInt()

    fun readI64(): Long = buffer.getLong()

    fun readU64(): ULong = buffer.getLong().toULong()

    fun readF64(): Double = buffer.getDouble()

    fun readBytes(): ByteArray = ByteArray(readI32()).also { buffer.get(it) }

    fun readString(): String = String(readBytes(), Charsets.UTF_8)

    fun readIntArray(): IntArray = IntArray(readI32()) { buffer.getInt() }

    /** One presence byte, then the value when it is 1. */
    fun <T> readOptionalValue(read: (WireReader) -> T): T? = if (readBool()) read(this) else null

    /** A u32 count, then that many items. */
    fun <T> readSequence(read: (WireReader) -> T): List<T> = List(readI32()) { read(this) }

    /** A u32 count, then each key followed by its value; the order is kept. */
    fun <K, V> readMap(readKey: (WireReader) -> K, readValue: (WireReader) -> V): Map<K, V> {
        val count = readI32()
        val map = LinkedHashMap<K, V>(count)
        repeat(count) {
            // The key is read before its value. A repeated key overwrites the earlier value but
            // keeps its first position.
            val key = readKey(this)
            map[key] = readValue(this)
        }
        return map
    }
}
