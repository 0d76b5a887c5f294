/*
 * Encodes memory diagnostics as an optional RSS byte count, a required dex MemoryBreakdown and
 * optional JVM heap stats, which fromReader reads back in that same order.
 */
package app.solvotix.sdk

data class ApplyDiagnostics(
    val rssBytes: ULong?,
    val dex: MemoryBreakdown,
    val jvm: JvmHeapStats?
) {
    internal fun wireSize(): Int {
        var size = 0
        // Only the optional fields carry the extra flag byte, so dex adds just its own size; with
        // both optionals null the total is 2 plus dex.wireSize().
        size += 1 + run { rssBytes?.let { 8 } ?: 0 }
        size += dex.wireSize()
        size += 1 + run { jvm?.wireSize() ?: 0 }
        return size
    }

    internal fun writeTo(writer: WireWriter) {
        writer.writeOptionalValue(rssBytes) { writer, value -> writer.writeU64(value) }
        dex.writeTo(writer)
        writer.writeOptionalValue(jvm) { writer, value -> value.writeTo(writer) }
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
        internal fun fromReader(reader: WireReader): ApplyDiagnostics =
            ApplyDiagnostics(reader.readOptionalValue { it.readU64() }, MemoryBreakdown.fromReader(reader), reader.readOptionalValue { JvmHeapStats.fromReader(it) })

        internal fun fromByteArray(bytes: ByteArray): ApplyDiagnostics = fromReader(WireReader(bytes))
    }
}
