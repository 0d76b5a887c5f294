/*
 * Encodes and decodes a two-variant value as a u32 tag (0 for Bitmap, 1 for Color) followed by
 * that variant's payload. toByteArray asks the variant for wireSize to take a pooled buffer, has
 * writeTo fill it, and gives the buffer back in finally. fromReader reads the tag first, then only
 * the chosen variant's fields, and throws on any other tag.
 */
package app.solvotix.sdk

sealed class IconLayer {
    data class Bitmap(val field0: ByteArray) : IconLayer() {
        /**
         * Tag, then a 4-byte slot next to the bytes; for example, a 10-byte payload gives 4 + 4 +
         * 10 = 18.
         */
        override fun wireSize(): Int = 4 + 4 + field0.size

        override fun writeTo(writer: WireWriter) {
            writer.writeU32(0u)
            writer.writeBytes(field0)
        }
    }

    data class Color(val field0: UInt) : IconLayer() {
        override fun wireSize(): Int = 4 + 4

        override fun writeTo(writer: WireWriter) {
            writer.writeU32(1u)
            writer.writeU32(field0)
        }
    }

    internal abstract fun wireSize(): Int

    internal abstract fun writeTo(writer: WireWriter)

    internal fun toByteArray(): ByteArray {
        val buffer = WireWriterPool.acquire(wireSize())
        val writer = buffer.writer
        return try {
            writeTo(writer)
            // The bytes are taken here, before the finally block closes the buffer.
            buffer.bytes()
        } finally {
            buffer.close()
        }
    }

    companion object {
        internal fun fromReader(reader: WireReader): IconLayer = when (val tag = reader.readU32()) {
            0u -> Bitmap(
                field0 = reader.readBytes(),
            )
            1u -> Color(
                field0 = reader.readU32(),
            )
            else -> throw IllegalArgumentException("unknown IconLayer tag: $tag")
        }

        internal fun fromByteArray(bytes: ByteArray): IconLayer {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }
}
