/*
 * Encodes and decodes a publisher record in the wire format: wireSize sizes a pooled buffer,
 * writeTo fills it field by field, and fromReader reads the fields back in the same order. Both
 * sides must therefore change together.
 */
package app.solvotix.sdk

data class Publisher(
    public val name: String,
    public val author: String,
    public val description: String,
    public val homepage: String? = null,
    public val publicKey: String? = null,
) {
    /**
     * Adds a 4-byte length prefix plus Utf8Codec.maxBytes for each string, and one flag byte for
     * each optional field; with homepage and publicKey null the total is 14 plus the three
     * maxBytes values.
     */
    internal fun wireSize(): Int {
        var size = 0
        size += 4 // name byte length
        size += Utf8Codec.maxBytes(name)
        size += 4 // author byte length
        size += Utf8Codec.maxBytes(author)
        size += 4 // description byte length
        size += Utf8Codec.maxBytes(description)
        size += 1 // optional flag
        size += homepage?.let { 4 + Utf8Codec.maxBytes(it) } ?: 0
        size += 1 // optional flag
        size += publicKey?.let { 4 + Utf8Codec.maxBytes(it) } ?: 0
        return size
    }

    internal fun writeTo(writer: WireWriter) {
        writer.writeString(name)
        writer.writeString(author)
        writer.writeString(description)
        writer.writeOptionalValue(homepage) { w, value -> w.writeString(value) }
        writer.writeOptionalValue(publicKey) { w, value -> w.writeString(value) }
    }

    /**
     * The finally block closes the buffer even if writeTo throws, and bytes() is read before that
     * close runs.
     */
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
        internal fun fromReader(reader: WireReader): Publisher {
            return Publisher(
                name = reader.readString(),
                author = reader.readString(),
                description = reader.readString(),
                homepage = reader.readOptionalValue { r -> r.readString() },
                publicKey = reader.readOptionalValue { r -> r.readString() },
            )
        }

        internal fun fromByteArray(bytes: ByteArray): Publisher {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }
}
