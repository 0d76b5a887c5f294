package app.solvotix.sdk

/**
 * Output artifact of a patch. On the wire each variant is a u32 tag
 * followed by its path.
 */
public sealed class PatchArtifact {
    internal abstract fun wireSize(): Int
    internal abstract fun writeTo(writer: WireWriter)

    /** A single file at the given path. */
    public data class SingleFile(val path: String) : PatchArtifact() {
        // 8 fixed bytes, including the 4-byte tag, plus Utf8Codec.maxBytes(path); every variant
        // uses the same budget.
        override fun wireSize(): Int = 8 + Utf8Codec.maxBytes(path)
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(0u)
            writer.writeString(path)
        }
    }

    /** Split output as a directory at the given path. */
    public data class SplitDir(val path: String) : PatchArtifact() {
        override fun wireSize(): Int = 8 + Utf8Codec.maxBytes(path)
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(1u)
            writer.writeString(path)
        }
    }

    /** Split output as an archive at the given path. */
    public data class SplitArchive(val path: String) : PatchArtifact() {
        override fun wireSize(): Int = 8 + Utf8Codec.maxBytes(path)
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(2u)
            writer.writeString(path)
        }
    }

    internal fun toByteArray(): ByteArray {
        // bytes() is read before the pooled buffer is closed, and finally closes it even if
        // writeTo throws.
        val buf = WireWriterPool.acquire(wireSize())
        val writer = buf.writer
        try {
            writeTo(writer)
            return buf.bytes()
        } finally {
            buf.close()
        }
    }

    public companion object {
        /**
         * Tag values 0, 1 and 2 are part of the wire format and must match writeTo; unknown tags
         * throw IllegalArgumentException.
         */
        internal fun fromReader(reader: WireReader): PatchArtifact = when (val tag = reader.readU32()) {
            0u -> SingleFile(reader.readString())
            1u -> SplitDir(reader.readString())
            2u -> SplitArchive(reader.readString())
            else -> throw IllegalArgumentException("unknown PatchArtifact tag: $tag")
        }

        internal fun fromByteArray(bytes: ByteArray): PatchArtifact =
            fromReader(WireReader(bytes))
    }
}
