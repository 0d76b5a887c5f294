/*
 * Holds an option's key, title and description, and writes them as three strings in that fixed
 * order, which fromReader reads back in the same order.
 */
package app.solvotix.sdk

data class OptionText(
    val key: String,
    val title: String,
    val description: String,
) {
    /**
     * Each string counts a 4-byte prefix plus its maxBytes size, so the size is 12 plus the three
     * encoded sizes.
     */
    internal fun wireSize(): Int = 4 + Utf8Codec.maxBytes(key) + 4 + Utf8Codec.maxBytes(title) + 4 + Utf8Codec.maxBytes(description)
    internal fun writeTo(writer: WireWriter) {
        writer.writeString(key)
        writer.writeString(title)
        writer.writeString(description)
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
        internal fun fromReader(reader: WireReader): OptionText = OptionText(
            key = reader.readString(),
            title = reader.readString(),
            description = reader.readString(),
        )
        internal fun fromByteArray(bytes: ByteArray): OptionText {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }
}
