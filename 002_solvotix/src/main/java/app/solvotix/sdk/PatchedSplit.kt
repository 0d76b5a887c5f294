package app.solvotix.sdk

/**
 * A patched APK split.
 */
data class PatchedSplit(
    /** Split name. */
    val name: String,

    /** Path of the split. */
    val path: String,
) {
    /**
     * Name is written before path, the same order fromReader reads them back in.
     */
    internal fun writeTo(writer: WireWriter) {
        writer.writeString(name)
        writer.writeString(path)
    }

    internal fun toByteArray(): ByteArray {
        // Sizes the buffer as 8 bytes of length prefixes plus maxBytes(name) + maxBytes(path).
        val buffer = WireWriterPool.acquire(wireSize())
        val writer = buffer.writer
        try {
            writeTo(writer)
            return buffer.bytes()
        } finally {
            buffer.close()
        }
    }

    // Upper bound of the encoded size of two length-prefixed strings.
    internal fun wireSize(): Int =
        Int.SIZE_BYTES + Utf8Codec.maxBytes(name) + Int.SIZE_BYTES + Utf8Codec.maxBytes(path)

    internal companion object {
        internal fun fromReader(reader: WireReader): PatchedSplit =
            PatchedSplit(reader.readString(), reader.readString())

        internal fun fromByteArray(bytes: ByteArray): PatchedSplit =
            fromReader(WireReader(bytes))
    }
}
