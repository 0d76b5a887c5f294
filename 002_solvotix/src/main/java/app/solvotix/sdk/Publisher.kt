package app.solvotix.sdk

data class Publisher(
    public val name: String,
    public val author: String,
    public val description: String,
    public val homepage: String? = null,
    public val publicKey: String? = null,
) {
    /**
     * Upper bound that sizes the pooled buffer, so each step here must match what writeTo emits.
     * For example, with both optionals null, only the two 1-byte flags are added for them.
     */
    internal fun wireSize(): Int {
        var _size = 0
        _size += 4 // name byte length
        _size += Utf8Codec.maxBytes(name)
        _size += 4 // author byte length
        _size += Utf8Codec.maxBytes(author)
        _size += 4 // description byte length
        _size += Utf8Codec.maxBytes(description)
        _size += 1 // optional flag
        _size += homepage?.let { 4 + Utf8Codec.maxBytes(it) } ?: 0
        _size += 1 // optional flag
        _size += publicKey?.let { 4 + Utf8Codec.maxBytes(it) } ?: 0
        return _size
    }

    /**
     * Field order is the wire format and must match fromReader exactly.
     */
    internal fun writeTo(writer: WireWriter) {
        writer.writeString(name)
        writer.writeString(author)
        writer.writeString(description)
        writer.writeOptionalValue(homepage) { w, value -> w.writeString(value) }
        writer.writeOptionalValue(publicKey) { w, value -> w.writeString(value) }
    }

    internal fun toByteArray(): ByteArray {
        val _pooled = WireWriterPool.acquire(wireSize())
        val _buf = _pooled.writer
        try {
            writeTo(_buf)
            // Bytes are taken inside try, so the finally close still runs if writeTo throws.
            return _pooled.bytes()
        } finally {
            _pooled.close()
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
