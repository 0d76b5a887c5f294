/*
 * Describes one patch and converts it to and from a binary form through WireWriter and WireReader.
 * wireSize estimates the encoded length so that toByteArray can take a pooled buffer of that
 * capacity, writeTo emits the fields, and fromReader rebuilds them. Nothing in the encoding names
 * the fields, so writeTo and fromReader must keep the same order.
 */
package app.solvotix.sdk

/** One patch's declared identity, options, and mount requirements. */
public data class PatchSpec(
    val bundle: String,
    val id: String,
    val name: String,
    val hidden: Boolean,
    val description: String,
    val enabledByDefault: Boolean,
    val dependencies: List<PatchRef>,
    val compatibility: Compatibility,
    val options: List<OptionDeclaration>,
    val rewritesOutput: Boolean = false,
    val translations: List<PatchTranslation>,
) {
    /**
     * Counts 4 bytes plus Utf8Codec.maxBytes for each string, 1 byte per Boolean and 4 bytes per
     * sequence before its elements, in writeTo's order. With all three lists empty, they still add
     * 12 bytes.
     */
    internal fun wireSize(): Int =
        4 + Utf8Codec.maxBytes(bundle) +
        4 + Utf8Codec.maxBytes(id) +
        4 + Utf8Codec.maxBytes(name) +
        1 +
        4 + Utf8Codec.maxBytes(description) +
        1 + (4 + dependencies.sumOf { it.wireSize() }) +
        compatibility.wireSize() +
        (4 + options.sumOf { it.wireSize() }) +
        1 + (4 + translations.sumOf { it.wireSize() })

    internal fun writeTo(writer: WireWriter) {
        writer.writeString(bundle)
        writer.writeString(id)
        writer.writeString(name)
        writer.writeBool(hidden)
        writer.writeString(description)
        writer.writeBool(enabledByDefault)
        // Each sequence is written with its element count, and each element writes itself through
        // its own writeTo.
        writer.writeSequence(dependencies, dependencies.size) { __w, __e -> __e.writeTo(__w) }
        compatibility.writeTo(writer)
        writer.writeSequence(options, options.size) { __w, __e -> __e.writeTo(__w) }
        // rewritesOutput sits between options and translations, so fromReader must read it at that
        // same point even when it holds its default of false.
        writer.writeBool(rewritesOutput)
        writer.writeSequence(translations, translations.size) { __w, __e -> __e.writeTo(__w) }
    }

    internal fun toByteArray(): ByteArray {
        val __buffer = WireWriterPool.acquire(wireSize())
        val __writer = __buffer.writer
        try {
            writeTo(__writer)
            // bytes() is evaluated before the finally block closes the buffer.
            return __buffer.bytes()
        } finally {
            __buffer.close()
        }
    }

    companion object {
        internal fun fromReader(reader: WireReader): PatchSpec =
            PatchSpec(
                bundle = reader.readString(),
                id = reader.readString(),
                name = reader.readString(),
                hidden = reader.readBool(),
                description = reader.readString(),
                enabledByDefault = reader.readBool(),
                dependencies = reader.readSequence({ PatchRef.fromReader(it) }),
                compatibility = Compatibility.fromReader(reader),
                options = reader.readSequence({ OptionDeclaration.fromReader(it) }),
                rewritesOutput = reader.readBool(),
                translations = reader.readSequence({ PatchTranslation.fromReader(it) }),
            )

        internal fun fromByteArray(bytes: ByteArray): PatchSpec {
            val __reader = WireReader(bytes)
            return fromReader(__reader)
        }
    }
}
