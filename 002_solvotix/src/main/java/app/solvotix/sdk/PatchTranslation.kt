package app.solvotix.sdk

/**
 * Translated text of a patch for one locale.
 */
public data class PatchTranslation(
    /** Locale tag of the translation. */
    public val locale: String,

    /** Translated patch name, or null. */
    public val name: String? = null,

    /** Translated patch description, or null. */
    public val description: String? = null,

    /** Translated option text. */
    public val options: List<OptionTranslation>
) {
    /**
     * Write order must mirror fromReader: locale, then name, description and options.
     */
    internal fun writeTo(writer: WireWriter) {
        writer.writeString(locale)
        // A null name or description is written as an absent optional value, which fromReader
        // turns back into null at the same position.
        writer.writeOptionalValue(name, WireWriter::writeString)
        writer.writeOptionalValue(description, WireWriter::writeString)
        writer.writeSequence(options, options.size) { writer, option -> option.writeTo(writer) }
    }

    internal fun toByteArray(): ByteArray {
        // With name and description both null, the buffer size is 4 + maxBytes(locale) + 1 + 1 + 4
        // plus the sum of the options' sizes.
        val buffer = WireWriterPool.acquire(wireSize())
        val writer = buffer.writer
        try {
            writeTo(writer)
            return buffer.bytes()
        } finally {
            buffer.close()
        }
    }

    // Upper bound of the encoded size; each optional value carries a one-byte presence flag.
    internal fun wireSize(): Int =
        Int.SIZE_BYTES + Utf8Codec.maxBytes(locale) +
            Byte.SIZE_BYTES + (name?.let { Int.SIZE_BYTES + Utf8Codec.maxBytes(it) } ?: 0) +
            Byte.SIZE_BYTES + (description?.let { Int.SIZE_BYTES + Utf8Codec.maxBytes(it) } ?: 0) +
            Int.SIZE_BYTES + options.sumOf(OptionTranslation::wireSize)

    internal companion object {
        internal fun fromReader(reader: WireReader): PatchTranslation =
            PatchTranslation(
                reader.readString(),
                reader.readOptionalValue(WireReader::readString),
                reader.readOptionalValue(WireReader::readString),
                reader.readSequence(OptionTranslation.Companion::fromReader)
            )

        internal fun fromByteArray(bytes: ByteArray): PatchTranslation =
            fromReader(WireReader(bytes))
    }
}
