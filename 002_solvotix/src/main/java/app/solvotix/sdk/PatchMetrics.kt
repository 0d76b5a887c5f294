package app.solvotix.sdk

/**
 * Per-apply resource and timing snapshot.
 */
public data class PatchMetrics(
    /** Total wall-clock duration of the apply, in milliseconds. */
    val totalDurationMs: ULong,
    /** Process resident-set size after the apply, in bytes. */
    val finalRssBytes: ULong?,
    /** Peak process RSS sampled across the apply, in bytes. */
    val peakRssBytes: ULong?,
    /** Process anonymous-RSS component after the apply, in bytes. */
    val finalRssAnonBytes: ULong?,
    /** Process file-backed-RSS component after the apply, in bytes. */
    val finalRssFileBytes: ULong?,
    /** Per-phase timings. */
    val phases: List<PatchPhaseMetrics>,
    /** Optional apply diagnostics. */
    val applyDiagnostics: ApplyDiagnostics?,
) {
    internal companion object {
        /**
         * Fields are read in the exact order writeTo emits them, so reordering either side breaks
         * decoding.
         */
        internal fun fromReader(reader: WireReader): PatchMetrics {
            return PatchMetrics(
                totalDurationMs = reader.readU64(),
                finalRssBytes = reader.readOptionalValue { r -> r.readU64() },
                peakRssBytes = reader.readOptionalValue { r -> r.readU64() },
                finalRssAnonBytes = reader.readOptionalValue { r -> r.readU64() },
                finalRssFileBytes = reader.readOptionalValue { r -> r.readU64() },
                phases = reader.readSequence { r -> PatchPhaseMetrics.fromReader(r) },
                applyDiagnostics = reader.readOptionalValue { r -> ApplyDiagnostics.fromReader(r) },
            )
        }

        internal fun fromByteArray(bytes: ByteArray): PatchMetrics {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }


    /**
     * Must mirror writeTo byte for byte, since it sizes the pooled buffer. With all four RSS
     * values set, no phases and no diagnostics, the size is 8 + 4×9 + 4 + 1 = 49 bytes. With none
     * set, it is 17.
     */
    internal fun wireSize(): Int {
        var total = 0
        total += 8 // totalDurationMs
        total += 1 // finalRssBytes Option tag
        if (finalRssBytes != null) { total += 8 }
        total += 1 // peakRssBytes Option tag
        if (peakRssBytes != null) { total += 8 }
        total += 1 // finalRssAnonBytes Option tag
        if (finalRssAnonBytes != null) { total += 8 }
        total += 1 // finalRssFileBytes Option tag
        if (finalRssFileBytes != null) { total += 8 }
        // The 4-byte count prefix is present even when phases is empty.
        total += 4 + phases.sumOf { it.wireSize() } // phases Vec
        total += 1 // applyDiagnostics Option tag
        if (applyDiagnostics != null) { total += applyDiagnostics.wireSize() }
        return total
    }

    /**
     * Every optional field writes a tag byte even when null, which keeps the layout aligned with
     * wireSize.
     */
    internal fun writeTo(writer: WireWriter) {
        writer.writeU64(totalDurationMs) // u64
        writer.writeOptionalValue(finalRssBytes) { w, v -> w.writeU64(v) }
        writer.writeOptionalValue(peakRssBytes) { w, v -> w.writeU64(v) }
        writer.writeOptionalValue(finalRssAnonBytes) { w, v -> w.writeU64(v) }
        writer.writeOptionalValue(finalRssFileBytes) { w, v -> w.writeU64(v) }
        writer.writeSequence(phases, phases.size) { w, item -> item.writeTo(w) }
        writer.writeOptionalValue(applyDiagnostics) { w, value -> value.writeTo(w) }
    }

    /** Serialize into a pooled buffer and return its bytes. */
    internal fun toByteArray(): ByteArray {
        val buf = WireWriterPool.acquire(wireSize())
        val writer = buf.writer
        // The buffer is closed even if writeTo throws. Its bytes are taken before closing.
        try {
            writeTo(writer)
            return buf.bytes()
        } finally {
            buf.close()
        }
    }
}
