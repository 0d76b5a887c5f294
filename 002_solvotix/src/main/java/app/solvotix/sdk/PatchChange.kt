package app.solvotix.sdk

sealed class PatchChange {
    internal abstract fun wireSize(): Int

    internal abstract fun writeTo(writer: WireWriter)

    /**
     * The buffer is sized from wireSize(). The bytes are read before the finally block closes the
     * pooled writer, and the writer is closed even when writeTo throws.
     */
    internal fun toByteArray(): ByteArray {
        val pooled = WireWriterPool.acquire(wireSize())
        val writer = pooled.writer
        return try {
            writeTo(writer)
            pooled.bytes()
        } finally {
            pooled.close()
        }
    }

    data class Changed(val patch: PatchRef) : PatchChange() {
        override fun wireSize(): Int {
            return 4 + patch.wireSize()
        }

        override fun writeTo(writer: WireWriter) {
            // Each variant writes a 4-byte u32 tag, which wireSize counts, followed by its
            // PatchRef. Tags 0, 1 and 2 must stay in step with fromReader.
            writer.writeU32(0u)
            patch.writeTo(writer)
        }
    }

    data class Added(val patch: PatchRef) : PatchChange() {
        override fun wireSize(): Int {
            return 4 + patch.wireSize()
        }

        override fun writeTo(writer: WireWriter) {
            writer.writeU32(1u)
            patch.writeTo(writer)
        }
    }

    data class Removed(val patch: PatchRef) : PatchChange() {
        override fun wireSize(): Int {
            return 4 + patch.wireSize()
        }

        override fun writeTo(writer: WireWriter) {
            writer.writeU32(2u)
            patch.writeTo(writer)
        }
    }

    companion object {
        internal fun fromReader(reader: WireReader): PatchChange {
            // Any tag other than 0, 1 or 2 throws IllegalArgumentException, and no PatchRef is
            // read.
            val tag = reader.readU32()
            return when (tag) {
                0u -> Changed(PatchRef.fromReader(reader))
                1u -> Added(PatchRef.fromReader(reader))
                2u -> Removed(PatchRef.fromReader(reader))
                else -> throw IllegalArgumentException("unknown PatchChange tag: $tag")
            }
        }

        internal fun fromByteArray(bytes: ByteArray): PatchChange {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }
}
