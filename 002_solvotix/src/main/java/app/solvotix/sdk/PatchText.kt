package app.solvotix.sdk

/**
 * Localizable text of a patch.
 */
data class PatchText(
    /** Patch name. */
    val name: String,

    /** Patch description. */
    val description: String,

    /** Text for the patch's options. */
    val options: List<OptionText>
) {
    /**
     * Field order must match fromReader exactly, since each value is read back purely by position.
     */
    internal fun writeTo(writer: WireWriter) {
        writer.writeString(name)
        writer.writeString(description)
        // The count is written alongside the options; wireSize reserves four bytes for it.
        writer.writeSequence(options, options.size) { writer, option -> option.writeTo(writer) }
    }

    internal fun toByteArray(): ByteArray {
        val buffer = WireWriterPool.acquire(wireSize())
        val writer = buffer.writer
        try {
            writeTo(writer)
            return buffer.bytes()
        } finally {
            // Closing in finally returns the buffer to the pool even when writeTo throws.
            buffer.close()
        }
    }

    // Upper bound of the encoded size: length-prefixed strings followed by a counted sequence.
    internal fun wireSize(): Int =
        Int.SIZE_BYTES + Utf8Codec.maxBytes(name) +
            Int.SIZE_BYTES + Utf8Codec.maxBytes(description) +
            Int.SIZE_BYTES + options.sumOf(OptionText::wireSize)

    internal companion object {
        internal fun fromReader(reader: WireReader): PatchText =
            PatchText(
                reader.readString(),
                reader.readString(),
                reader.readSequence(OptionText.Companion::fromReader)
            )

        internal fun fromByteArray(bytes: ByteArray): PatchText =
            fromReader(WireReader(bytes))
    }
}
