/*
 * Encodes and decodes a four-way planned-run status for the wire: each variant writes a 32-bit tag
 * (0 Off, 1 Runs, 2 Skipped, 3 Unmountable), and the last two follow it with their reason string.
 * Encoding sizes a pooled writer from wireSize before writeTo fills it; decoding reads the tag
 * first and picks the variant from it.
 */
package app.solvotix.sdk

sealed class PlannedRun {
    internal abstract fun wireSize(): Int
    internal abstract fun writeTo(writer: WireWriter)
    /**
     * Copies the written bytes out before close, which sits in finally so the pooled buffer is
     * handed back even when writeTo throws.
     */
    internal fun toByteArray(): ByteArray {
        val buffer = WireWriterPool.acquire(wireSize())
        val writer = buffer.writer
        return try {
            writeTo(writer)
            buffer.bytes()
        } finally {
            buffer.close()
        }
    }

    object Off : PlannedRun() {
        override fun wireSize(): Int {
            return 4
        }

        override fun writeTo(writer: WireWriter) {
            writer.writeU32(0u)
        }
    }

    object Runs : PlannedRun() {
        override fun wireSize(): Int {
            return 4
        }

        override fun writeTo(writer: WireWriter) {
            writer.writeU32(1u)
        }
    }

    data class Skipped(val reason: String) : PlannedRun() {
        override fun wireSize(): Int {
            // An upper bound, not an exact length: 4 for the tag, plus the 4 bytes each string
            // costs beyond its UTF-8 bound (as PublishedRelease also counts), plus the worst-case
            // UTF-8 size of reason.
            return 8 + Utf8Codec.maxBytes(this.reason)
        }

        override fun writeTo(writer: WireWriter) {
            writer.writeU32(2u)
            writer.writeString(this.reason)
        }
    }

    data class Unmountable(val reason: String) : PlannedRun() {
        override fun wireSize(): Int {
            return 8 + Utf8Codec.maxBytes(this.reason)
        }

        override fun writeTo(writer: WireWriter) {
            writer.writeU32(3u)
            writer.writeString(this.reason)
        }
    }

    companion object {
        internal fun fromReader(reader: WireReader): PlannedRun {
            // Tag values must match the writeTo tags above; for example, a tag of 2 followed by a
            // string decodes to Skipped with that string, and any tag above 3 throws
            // IllegalArgumentException.
            return when (val tag = reader.readU32()) {
                0u -> {
                    Off
                }
                1u -> {
                    Runs
                }
                2u -> {
                    Skipped(reader.readString())
                }
                3u -> {
                    Unmountable(reader.readString())
                }
                else -> throw IllegalArgumentException("unknown PlannedRun tag: $tag")
            }
        }

        internal fun fromByteArray(bytes: ByteArray): PlannedRun {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }
}
