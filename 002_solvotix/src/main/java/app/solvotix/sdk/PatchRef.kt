/*
 * Serializes a bundle-and-id patch reference as two strings, which are written and read back in
 * the same order.
 */
package app.solvotix.sdk

/** A reference (bundle + id) to a patch. */
data class PatchRef(
    val bundle: String,
    val id: String
) {
    internal fun writeTo(writer: WireWriter) {
        writer.writeString(bundle)
        writer.writeString(id)
    }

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

    /**
     * This is a worst case rather than the exact size: it counts 4 bytes plus Utf8Codec.maxBytes
     * for each string, so the pooled buffer is large enough for any encoding.
     */
    internal fun wireSize(): Int = 4 + Utf8Codec.maxBytes(bundle) + 4 + Utf8Codec.maxBytes(id)

    companion object {
        internal fun fromReader(reader: WireReader): PatchRef = PatchRef(
            bundle = reader.readString(),
            id = reader.readString()
        )

        internal fun fromByteArray(bytes: ByteArray): PatchRef {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }
}
