/*
 * Encodes bundle metadata as a flat run of length-prefixed strings, a string list, a trusted flag
 * and an optional problem, and decodes it in the same field order. toByteArray asks WireWriterPool
 * for a builder sized by wireSize before writeTo runs. Its finally block closes that builder even
 * if writing throws.
 */
package app.solvotix.sdk

data class BundleMetadata(
    val fileName: String,
    val name: String,
    val author: String,
    val description: String,
    val license: String,
    val files: List<String>,
    val publicKey: String,
    val version: String,
    val engine: String,
    val trusted: Boolean,
    val problem: Problem? = null,
) {
    internal fun wireSize(): Int {
        // Each string costs a 4-byte prefix plus Utf8Codec.maxBytes, which is a bound and may
        // exceed the encoded length. The trailing 4 is the count prefix for files.
        var n = (4 + Utf8Codec.maxBytes(fileName)) + (4 + Utf8Codec.maxBytes(name)) + (4 + Utf8Codec.maxBytes(author)) + (4 + Utf8Codec.maxBytes(description)) + (4 + Utf8Codec.maxBytes(license)) + 4
        for (value in files) {
            n += (4 + Utf8Codec.maxBytes(value))
        }
        // The two single bytes are the trusted flag and the presence marker for problem. The
        // problem adds its own size only when it is non-null, so an absent problem costs just that
        // one marker byte.
        n += (4 + Utf8Codec.maxBytes(publicKey)) + (4 + Utf8Codec.maxBytes(version)) + (4 + Utf8Codec.maxBytes(engine)) + 1 + 1
        problem?.let { value ->
            n += value.wireSize()
        }
        return n
    }

    internal fun writeTo(writer: WireWriter) {
        writer.writeString(fileName)
        writer.writeString(name)
        writer.writeString(author)
        writer.writeString(description)
        writer.writeString(license)
        writer.writeSequence(files, files.size) { w, value ->
            w.writeString(value)
        }
        writer.writeString(publicKey)
        writer.writeString(version)
        writer.writeString(engine)
        writer.writeBool(trusted)
        writer.writeOptionalValue(problem) { w, value ->
            value.writeTo(w)
        }
    }

    internal fun toByteArray(): ByteArray {
        val builder = WireWriterPool.acquire(wireSize())
        val writer = builder.writer
        try {
            writeTo(writer)
            return builder.bytes()
        } finally {
            builder.close()
        }
    }

    companion object {
        /**
         * The reader is positional, so these reads must stay in writeTo's exact order or every
         * later field is misread.
         */
        internal fun fromReader(reader: WireReader): BundleMetadata = BundleMetadata(
            fileName = reader.readString(),
            name = reader.readString(),
            author = reader.readString(),
            description = reader.readString(),
            license = reader.readString(),
            files = reader.readSequence { r -> r.readString() },
            publicKey = reader.readString(),
            version = reader.readString(),
            engine = reader.readString(),
            trusted = reader.readBool(),
            problem = reader.readOptionalValue { r -> Problem.fromReader(r) },
        )

        internal fun fromByteArray(bytes: ByteArray): BundleMetadata = fromReader(WireReader(bytes))
    }
}
