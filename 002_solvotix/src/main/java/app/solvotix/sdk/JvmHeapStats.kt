/*
 * Holds three heap figures as unsigned 64-bit values and offers two encodings: WireWriter fields
 * through writeTo(writer) and fromReader, and a fixed 24-byte native-order layout through the
 * ByteBuffer methods. Because the constructor is private, instances come only from the companion's
 * decoders.
 */
package app.solvotix.sdk

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class JvmHeapStats private constructor(
    val used: ULong,
    val committed: ULong,
    val max: ULong,
) {
    internal fun wireSize(): Int = STRUCT_SIZE

    internal fun writeTo(writer: WireWriter) {
        writer.writeU64(used)
        writer.writeU64(committed)
        writer.writeU64(max)
    }

    internal fun toByteArray(): ByteArray {
        // Native order means the bytes follow the host's endianness.
        val buffer = ByteBuffer.allocate(STRUCT_SIZE).order(ByteOrder.nativeOrder())
        writeTo(buffer, 0)
        return buffer.array()
    }

    internal fun toDirectBuffer(): ByteBuffer {
        val buffer = ByteBuffer.allocateDirect(STRUCT_SIZE).order(ByteOrder.nativeOrder())
        writeTo(buffer, 0)
        return buffer
    }

    /**
     * Absolute puts at offsets 0, 8 and 16 leave the buffer's position unchanged. toLong keeps the
     * bit pattern, so a value above Long.MAX_VALUE is stored as a negative long and toULong
     * restores it.
     */
    internal fun writeTo(buffer: ByteBuffer, offset: Int) {
        buffer.putLong(offset, used.toLong())
        buffer.putLong(offset + 8, committed.toLong())
        buffer.putLong(offset + 16, max.toLong())
    }

    companion object {
        const val STRUCT_SIZE: Int = 24

        internal fun fromReader(reader: WireReader): JvmHeapStats = JvmHeapStats(
            used = reader.readU64(),
            committed = reader.readU64(),
            max = reader.readU64(),
        )

        internal fun fromByteArray(bytes: ByteArray): JvmHeapStats {
            // Any length other than 24 throws IllegalArgumentException.
            require(bytes.size == STRUCT_SIZE)
            val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder())
            return fromBuffer(buffer, 0)
        }

        internal fun fromBuffer(buffer: ByteBuffer, offset: Int): JvmHeapStats = JvmHeapStats(
            used = buffer.getLong(offset).toULong(),
            committed = buffer.getLong(offset + 8).toULong(),
            max = buffer.getLong(offset + 16).toULong(),
        )
    }
}
