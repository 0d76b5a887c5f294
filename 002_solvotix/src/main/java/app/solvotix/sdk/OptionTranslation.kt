/*
 * Carries an option key with an optional title and description. It writes the key string and then
 * each optional value, and fromReader reads them back in the same order, with the constructor's
 * named arguments evaluated as listed.
 */
package app.solvotix.sdk

data class OptionTranslation(
    val key: String,
    val title: String? = null,
    val description: String? = null,
) {
    /**
     * Each optional field counts 1 byte, plus a 4-byte prefix and its maxBytes size only when it
     * is non-null; with both fields null the size is 4 + maxBytes(key) + 2.
     */
    internal fun wireSize(): Int = 4 + Utf8Codec.maxBytes(key) + 1 + (title?.let { 4 + Utf8Codec.maxBytes(it) } ?: 0) + 1 + (description?.let { 4 + Utf8Codec.maxBytes(it) } ?: 0)
    internal fun writeTo(writer: WireWriter) {
        writer.writeString(key)
        writer.writeOptionalValue(title) { w, s -> w.writeString(s) }
        writer.writeOptionalValue(description) { w, s -> w.writeString(s) }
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
    companion object {
        internal fun fromReader(reader: WireReader): OptionTranslation = OptionTranslation(
            key = reader.readString(),
            title = reader.readOptionalValue { it.readString() },
            description = reader.readOptionalValue { it.readString() },
        )
        internal fun fromByteArray(bytes: ByteArray): OptionTranslation {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }
}
