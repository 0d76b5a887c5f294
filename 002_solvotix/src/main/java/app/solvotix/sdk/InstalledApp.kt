/*
 * Holds an installed app's version, base file, splits and optional dex metadata path, and encodes
 * or decodes them in one field order shared by writeTo and fromReader. Each split goes through
 * InstalledSplit's own codec, and toByteArray sizes a pooled buffer from wireSize.
 */
package app.solvotix.sdk

data class InstalledApp(
    val versionCode: Long,
    val versionName: String,
    val baseFile: String,
    val splits: List<InstalledSplit>,
    val dexMetadataFile: String? = null,
) {
    /**
     * This is an upper bound rather than an exact length, since each string is counted with
     * Utf8Codec.maxBytes; the dex path term adds nothing when it is null.
     */
    internal fun wireSize(): Int = 12 + Utf8Codec.maxBytes(versionName) + 4 + Utf8Codec.maxBytes(baseFile) + 4 + splits.sumOf { it.wireSize() } + 1 + (dexMetadataFile?.let { 4 + Utf8Codec.maxBytes(it) } ?: 0)

    internal fun writeTo(writer: WireWriter) {
        writer.writeI64(versionCode)
        writer.writeString(versionName)
        writer.writeString(baseFile)
        writer.writeSequence(splits, splits.size) {
            writer, value -> value.writeTo(writer)
        }
        writer.writeOptionalValue(dexMetadataFile) {
            writer, value -> writer.writeString(value)
        }
    }

    internal fun toByteArray(): ByteArray {
        val buffer = WireWriterPool.acquire(wireSize())
        val writer = buffer.writer
        try {
            writeTo(writer)
            return buffer.bytes()
        } finally {
            buffer.close()
        }
    }

    companion object {
        /**
         * Arguments are evaluated in the order written, so the reads follow writeTo's field order.
         */
        internal fun fromReader(reader: WireReader): InstalledApp = InstalledApp(
            versionCode = reader.readI64(),
            versionName = reader.readString(),
            baseFile = reader.readString(),
            splits = reader.readSequence {
                reader ->
                InstalledSplit.fromReader(reader)
            },
            dexMetadataFile = reader.readOptionalValue {
                reader ->
                reader.readString()
            },
        )

        internal fun fromByteArray(bytes: ByteArray): InstalledApp = fromReader(WireReader(bytes))
    }
}
