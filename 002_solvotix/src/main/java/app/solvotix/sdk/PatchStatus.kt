/*
 * Represents a patch outcome as one of four cases and encodes each as a 32-bit tag followed by any
 * payload. Applied carries no data, while Skipped, Unmountable and Failed each add a reason
 * string. toByteArray sizes a pooled buffer from wireSize, and fromReader switches on the tag to
 * rebuild the case.
 */
package app.solvotix.sdk

/** A patch's outcome. */
public sealed class PatchStatus {
    public object Applied : PatchStatus() {
        /**
         * Only the tag is written, so the size is 4 bytes.
         */
        override fun wireSize(): Int = 4

        override fun writeTo(writer: WireWriter) {
            writer.writeU32(0u)
        }
    }

    public data class Skipped(val reason: String) : PatchStatus() {
        /**
         * This counts 4 bytes for the tag, then 4 bytes plus Utf8Codec.maxBytes for the reason, so
         * if maxBytes(reason) is 6, the total is 14.
         */
        override fun wireSize(): Int =
            4 + 4 + Utf8Codec.maxBytes(reason)

        override fun writeTo(writer: WireWriter) {
            writer.writeU32(1u)
            writer.writeString(reason)
        }
    }

    public data class Unmountable(val reason: String) : PatchStatus() {
        override fun wireSize(): Int =
            4 + 4 + Utf8Codec.maxBytes(reason)

        override fun writeTo(writer: WireWriter) {
            writer.writeU32(2u)
            writer.writeString(reason)
        }
    }

    public data class Failed(val reason: String) : PatchStatus() {
        override fun wireSize(): Int =
            4 + 4 + Utf8Codec.maxBytes(reason)

        override fun writeTo(writer: WireWriter) {
            writer.writeU32(3u)
            writer.writeString(reason)
        }
    }

    internal abstract fun writeTo(writer: WireWriter)
    internal abstract fun wireSize(): Int

    internal fun toByteArray(): ByteArray {
        val __buffer = WireWriterPool.acquire(wireSize())
        val __writer = __buffer.writer
        try {
            writeTo(__writer)
            return __buffer.bytes()
        } finally {
            __buffer.close()
        }
    }

    companion object {
        /**
         * Tags 0 to 3 must match the values that each case's writeTo emits. Any other tag throws
         * IllegalArgumentException instead of falling back to a default case.
         */
        internal fun fromReader(reader: WireReader): PatchStatus = when (val __tag = reader.readU32()) {
            0u -> Applied
            1u -> Skipped(reader.readString())
            2u -> Unmountable(reader.readString())
            3u -> Failed(reader.readString())
            else -> throw IllegalArgumentException("unknown PatchStatus tag: $__tag")
        }

        internal fun fromByteArray(bytes: ByteArray): PatchStatus {
            val __reader = WireReader(bytes)
            return fromReader(__reader)
        }
    }
}
