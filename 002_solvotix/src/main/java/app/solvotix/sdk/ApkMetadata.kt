/*
 * Holds the results of an APK inspection and encodes and decodes them in a fixed binary layout: an
 * optional label, the identity, an optional container format as an I32, two U64 counts, a sequence
 * of split names, then two more U64 counts. writeTo and fromReader must keep that exact order,
 * because each side reads or writes positionally. wireSize gives the buffer size that toByteArray
 * asks the pool for, and fromByteArray decodes through fromReader.
 */
package app.solvotix.sdk

/** Metadata read from an Android package inspection. */
public data class ApkMetadata(
    /** Human-readable app label, if any. */
    public val applicationLabel: String? = null,
    /** Package identity. */
    public val identity: AppIdentity,
    /** Source container format, when known. */
    public val bundleKind: ContainerFormat? = null,
    public val dexFiles: ULong,
    public val componentCount: ULong,
    /** Split entries contributing to this inspection. */
    public val splitNames: List<String>,
    public val classCount: ULong,
    public val methodCount: ULong,
) {
    /**
     * Returns an upper bound, not an exact size, because strings count their maximum UTF-8 size;
     * each optional costs 1 byte plus its payload only when present.
     */
    internal fun wireSize(): Int {
        var size = 0
        size += 1 + (applicationLabel?.let { 4 + Utf8Codec.maxBytes(it) } ?: 0)
        size += identity.wireSize()
        size += 1 + (bundleKind?.let { 4 } ?: 0)
        // Four U64 fields at 8 bytes each plus a 4-byte sequence count and 4 bytes plus maximum
        // size per name; with no split names this adds 8+8+4+8+8 = 36.
        size += 8 + 8 + 4 + splitNames.sumOf { 4 + Utf8Codec.maxBytes(it) } + 8 + 8
        return size
    }

    internal fun writeTo(writer: WireWriter) {
        writer.writeOptionalValue(applicationLabel) { writer, __boltffi_value_0 -> writer.writeString(__boltffi_value_0) }
        identity.writeTo(writer)
        // Stores the format by its integer value; fromReader maps it back with
        // ContainerFormat.fromValue.
        writer.writeOptionalValue(bundleKind) { writer, __boltffi_value_0 -> writer.writeI32(__boltffi_value_0.value) }
        writer.writeU64(dexFiles)
        writer.writeU64(componentCount)
        writer.writeSequence(splitNames, splitNames.size) { writer, __boltffi_value_0 -> writer.writeString(__boltffi_value_0) }
        writer.writeU64(classCount)
        writer.writeU64(methodCount)
    }

    internal fun toByteArray(): ByteArray {
        val wire = WireWriterPool.acquire(wireSize())
        val writer = wire.writer
        try {
            writeTo(writer)
            // The bytes are taken before the finally returns the pooled buffer.
            return wire.bytes()
        } finally {
            wire.close()
        }
    }

    public companion object {
        /**
         * Named arguments are evaluated in the order written, so fields are read in the same order
         * writeTo emits them.
         */
        internal fun fromReader(reader: WireReader): ApkMetadata =
            ApkMetadata(
                applicationLabel = reader.readOptionalValue { reader -> reader.readString() },
                identity = AppIdentity.fromReader(reader),
                bundleKind = reader.readOptionalValue { reader -> ContainerFormat.fromValue(reader.readI32()) },
                dexFiles = reader.readU64(),
                componentCount = reader.readU64(),
                splitNames = reader.readSequence { reader -> reader.readString() },
                classCount = reader.readU64(),
                methodCount = reader.readU64(),
            )

        internal fun fromByteArray(bytes: ByteArray): ApkMetadata = fromReader(WireReader(bytes))
    }
}
