/*
 * Models an app icon as either raw bitmap bytes or a pair of adaptive layers, written as a u32 tag
 * (0 or 1) followed by that variant's payload. toByteArray sizes a pooled buffer from wireSize,
 * writes, and releases the buffer in finally. fromReader dispatches on the tag and throws
 * IllegalArgumentException for any other value.
 */
package app.solvotix.sdk

sealed class ApplicationIcon {
    data class Bitmap(val field0: ByteArray) : ApplicationIcon() {
        // Tag (4 bytes) + length prefix (4 bytes) + payload
        override fun wireSize(): Int = 8 + field0.size

        override fun writeTo(writer: WireWriter) {
            writer.writeU32(0u)
            writer.writeBytes(field0)
        }
    }

    data class Adaptive(val background: IconLayer, val foreground: IconLayer) : ApplicationIcon() {
        /**
         * 4 bytes for the tag, then each layer's own size; no length prefix wraps the pair.
         */
        override fun wireSize(): Int = 4 + background.wireSize() + foreground.wireSize()

        override fun writeTo(writer: WireWriter) {
            writer.writeU32(1u)
            background.writeTo(writer)
            foreground.writeTo(writer)
        }
    }

    internal abstract fun wireSize(): Int

    internal abstract fun writeTo(writer: WireWriter)

    internal fun toByteArray(): ByteArray {
        val buffer = WireWriterPool.acquire(wireSize())
        val writer = buffer.writer
        try {
            writeTo(writer)
            return buffer.bytes()
        } finally {
            buffer.close()
        }
    }

    companion object {
        internal fun fromReader(reader: WireReader): ApplicationIcon =
            when (val tag = reader.readU32()) {
                0u -> Bitmap(reader.readBytes())
                // Background is read before foreground, matching writeTo, because Kotlin evaluates
                // arguments left to right.
                1u -> Adaptive(IconLayer.fromReader(reader), IconLayer.fromReader(reader))
                else -> throw IllegalArgumentException("unknown ApplicationIcon tag: $tag")
            }

        internal fun fromByteArray(bytes: ByteArray): ApplicationIcon = fromReader(WireReader(bytes))
    }
}
