/*
 * Converts an option declaration to and from a binary wire form. wireSize sizes a buffer from
 * WireWriterPool, writeTo writes the fields in a fixed order, and fromReader reads them back in
 * that same order. toByteArray links sizing and writing through the pool, and fromByteArray wraps
 * raw bytes in a WireReader.
 */
package app.solvotix.sdk

data class OptionDeclaration(
    val key: String,
    val title: String,
    val description: String,
    val optionType: OptionType,
    val defaultValue: OptionValue?,
    val validValues: List<String>?,
    val required: Boolean,
) {
    /**
     * Each string counts a 4-byte prefix plus Utf8Codec.maxBytes, the type counts 4 for its I32,
     * and single extra bytes sit beside the two optional fields and required; a field added to
     * writeTo but not counted here could leave the pooled buffer too small.
     */
    internal fun wireSize(): Int {
        var size = 4 + Utf8Codec.maxBytes(key)
        size += 4 + Utf8Codec.maxBytes(title)
        size += 4 + Utf8Codec.maxBytes(description)
        size += 4 + 1
        size += (defaultValue?.wireSize() ?: 0)
        size += 1
        // A null list adds nothing; two values add 4 for the count plus 4 + maxBytes for each
        // item.
        size += validValues?.let { values ->
            4 + values.sumOf { value -> 4 + Utf8Codec.maxBytes(value) }
        } ?: 0
        size += 1
        return size
    }

    internal fun writeTo(writer: WireWriter) {
        writer.writeString(key)
        writer.writeString(title)
        writer.writeString(description)
        writer.writeI32(optionType.value)
        writer.writeOptionalValue(defaultValue) { entry, value -> value.writeTo(entry) }
        writer.writeOptionalValue(validValues) { entry, values ->
            entry.writeSequence(values, values.size) { item, value -> item.writeString(value) }
        }
        writer.writeBool(required)
    }

    internal fun toByteArray(): ByteArray =
        WireWriterPool.acquire(wireSize()).use { lease ->
            writeTo(lease.writer)
            // The bytes are taken inside use, so they are read before the lease is closed.
            lease.bytes()
        }

    companion object {
        /**
         * Fields are read in exactly the order writeTo writes them, so reordering either side
         * shifts every field that follows.
         */
        internal fun fromReader(reader: WireReader): OptionDeclaration =
            OptionDeclaration(
                key = reader.readString(),
                title = reader.readString(),
                description = reader.readString(),
                optionType = OptionType.fromValue(reader.readI32()),
                defaultValue = reader.readOptionalValue { entry -> OptionValue.fromReader(entry) },
                validValues = reader.readOptionalValue { entry -> entry.readSequence { it.readString() } },
                required = reader.readBool(),
            )

        internal fun fromByteArray(bytes: ByteArray): OptionDeclaration =
            fromReader(WireReader(bytes))
    }
}
