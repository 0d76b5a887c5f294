/*
 * Encodes one patch phase's timing and memory figures to bytes and decodes them back. writeTo and
 * fromReader must keep the same field order, and toByteArray sizes its pooled buffer from
 * wireSize.
 */
package app.solvotix.sdk

data class PatchPhaseMetrics(
    val phase: PatchPhase,
    val durationMs: ULong,
    val rssBytes: ULong?,
    val peakRssBytes: ULong?
) {
    internal fun writeTo(writer: WireWriter) {
        writer.writeI32(phase.value)
        writer.writeU64(durationMs)
        writer.writeOptionalValue(rssBytes) { out, v -> out.writeU64(v) }
        writer.writeOptionalValue(peakRssBytes) { out, v -> out.writeU64(v) }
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

    /**
     * The 13 covers the 4-byte phase, the 8-byte duration and one byte before rssBytes. With both
     * values present this gives 13+8+1+8 = 30; with both null it gives 14.
     */
    internal fun wireSize(): Int = 13 + (if (rssBytes != null) 8 else 0) + 1 + (if (peakRssBytes != null) 8 else 0)

    companion object {
        internal fun fromReader(reader: WireReader): PatchPhaseMetrics = PatchPhaseMetrics(
            phase = PatchPhase.fromValue(reader.readI32()),
            durationMs = reader.readU64(),
            rssBytes = reader.readOptionalValue { it.readU64() },
            peakRssBytes = reader.readOptionalValue { it.readU64() }
        )

        internal fun fromByteArray(bytes: ByteArray): PatchPhaseMetrics {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }
}
