/*
 * Holds four unsigned 64-bit counters and converts them to and from two encodings: a
 * WireWriter/WireReader stream, and a fixed 32-byte ByteBuffer layout in the platform's native
 * byte order. The buffer path uses absolute offsets, so it never moves the buffer's position.
 */
package app.solvotix.sdk

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class MaterializationStats(
    val totalClasses: ULong,
    val resolvedClasses: ULong,
    val methods: ULong,
    val instructions: ULong,
) {
    internal fun wireSize(): Int = STRUCT_SIZE

    internal fun writeTo(writer: WireWriter) {
        writer.writeU64(totalClasses)
        writer.writeU64(resolvedClasses)
        writer.writeU64(methods)
        writer.writeU64(instructions)
    }

    internal fun toByteArray(): ByteArray {
        // Native order ties the bytes to the host's endianness, so the array only decodes
        // correctly on a host with the same order.
        val buffer = ByteBuffer.allocate(STRUCT_SIZE).order(ByteOrder.nativeOrder())
        writeTo(buffer, 0)
        return buffer.array()
    }

    internal fun toDirectBuffer(): ByteBuffer {
        // The direct buffer comes back with position 0 because writeTo uses absolute puts.
        val buffer = ByteBuffer.allocateDirect(STRUCT_SIZE).order(ByteOrder.nativeOrder())
        writeTo(buffer, 0)
        return buffer
    }

    // Four consecutive 8-byte fields in the buffer's byte order.
    internal fun writeTo(buffer: ByteBuffer, offset: Int) {
        // toLong keeps the bit pattern, so a count above Long.MAX_VALUE is stored as a negative
        // long and toULong in fromBuffer restores it.
        buffer.putLong(offset, totalClasses.toLong())
        buffer.putLong(offset + 8, resolvedClasses.toLong())
        buffer.putLong(offset + 16, methods.toLong())
        buffer.putLong(offset + 24, instructions.toLong())
    }

    companion object {
        /**
         * Four fields at 8 bytes each; wireSize and both allocations rely on this value.
         */
        const val STRUCT_SIZE: Int = 32

        /**
         * Reads fields in the same order writeTo(WireWriter) writes them; reordering either side
         * silently swaps values.
         */
        internal fun fromReader(reader: WireReader): MaterializationStats =
            MaterializationStats(
                totalClasses = reader.readU64(),
                resolvedClasses = reader.readU64(),
                methods = reader.readU64(),
                instructions = reader.readU64(),
            )

        internal fun fromByteArray(bytes: ByteArray): MaterializationStats {
            // Any length other than 32 throws IllegalArgumentException instead of reading a short
            // or padded record.
            require(bytes.size == STRUCT_SIZE)
            val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder())
            return fromBuffer(buffer, 0)
        }

        internal fun fromBuffer(buffer: ByteBuffer, offset: Int): MaterializationStats =
            MaterializationStats(
                totalClasses = buffer.getLong(offset).toULong(),
                resolvedClasses = buffer.getLong(offset + 8).toULong(),
                methods = buffer.getLong(offset + 16).toULong(),
                instructions = buffer.getLong(offset + 24).toULong(),
            )
    }
}
