/*
 * Bundles memory counters with a nested MaterializationStats and encodes them through WireWriter
 * as six 64-bit fields followed by the nested record. fromReader reads the same sequence back, so
 * field order in writeTo and fromReader must stay identical.
 */
package app.solvotix.sdk

data class MemoryBreakdown(
    val rawBufferBytes: ULong,
    val stringPoolBytes: ULong,
    val stringCount: ULong,
    val idTableBytes: ULong,
    val classDefBytes: ULong,
    val materializedIrBytes: ULong,
    val materialized: MaterializationStats,
) {
    /**
     * Six U64 fields at 8 bytes each give 48, plus 32 for the nested stats, for 80 bytes in total.
     */
    internal fun wireSize(): Int = 48 + materialized.wireSize()

    internal fun writeTo(writer: WireWriter) {
        writer.writeU64(rawBufferBytes)
        writer.writeU64(stringPoolBytes)
        writer.writeU64(stringCount)
        writer.writeU64(idTableBytes)
        writer.writeU64(classDefBytes)
        writer.writeU64(materializedIrBytes)
        // The nested stats go last, matching fromReader, which reads them after the six fields.
        materialized.writeTo(writer)
    }

    internal fun toByteArray(): ByteArray {
        // The pooled buffer is sized by wireSize and closed in finally even if writing throws;
        // bytes() is taken before the close.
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
        internal fun fromReader(reader: WireReader): MemoryBreakdown =
            MemoryBreakdown(
                rawBufferBytes = reader.readU64(),
                stringPoolBytes = reader.readU64(),
                stringCount = reader.readU64(),
                idTableBytes = reader.readU64(),
                classDefBytes = reader.readU64(),
                materializedIrBytes = reader.readU64(),
                materialized = MaterializationStats.fromReader(reader),
            )

        internal fun fromByteArray(bytes: ByteArray): MemoryBreakdown {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }
}
