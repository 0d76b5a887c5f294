/*
 * Encodes a split's name and file path as two strings in that order, and fromReader reads them
 * back in the same order; toByteArray writes into a pooled buffer sized by wireSize.
 */
package app.solvotix.sdk

data class InstalledSplit(
    val name: String,
    val file: String,
) {
    internal fun wireSize(): Int = 4 + Utf8Codec.maxBytes(name) + 4 + Utf8Codec.maxBytes(file)

    internal fun writeTo(writer: WireWriter) {
        writer.writeString(name)
        writer.writeString(file)
    }

    internal fun toByteArray(): ByteArray {
        val buffer = WireWriterPool.acquire(wireSize())
        val writer = buffer.writer
        try {
            writeTo(writer)
            // bytes() is taken before the finally block closes the buffer, and that block runs
            // even if writeTo throws.
            return buffer.bytes()
        } finally {
            buffer.close()
        }
    }

    companion object {
        internal fun fromReader(reader: WireReader): InstalledSplit = InstalledSplit(
            name = reader.readString(),
            file = reader.readString(),
        )

        internal fun fromByteArray(bytes: ByteArray): InstalledSplit = fromReader(WireReader(bytes))
    }
}
