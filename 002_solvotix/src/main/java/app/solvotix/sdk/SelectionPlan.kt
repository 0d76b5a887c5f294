/*
 * Encodes a plan of patches and leftover strings as two sequences, patches first, and decodes them
 * back in that same order. toByteArray sizes a pooled writer from the wireSize bound, writes the
 * plan, then takes the bytes.
 */
package app.solvotix.sdk

data class SelectionPlan(
    val patches: List<PlannedPatch>,
    val unknown: List<String>,
) {

    // Upper bound of the encoded size: two length prefixes plus the elements.
    internal fun wireSize(): Int = 4 + patches.sumOf { it.wireSize() } + 4 + unknown.sumOf { 4 + Utf8Codec.maxBytes(it) }

    internal fun writeTo(writer: WireWriter) {
        writer.writeSequence(patches, patches.size) { writer, patch -> patch.writeTo(writer) }
        writer.writeSequence(unknown, unknown.size) { writer, value -> writer.writeString(value) }
    }

    internal fun toByteArray(): ByteArray {
        // Capacity is the bound, not the exact size: no patches and unknown ["ab"] reserve
        // 4+0+4+(4+6)=18 bytes.
        val pooled = WireWriterPool.acquire(wireSize())
        val writer = pooled.writer
        try {
            writeTo(writer)
            return pooled.bytes()
        } finally {
            pooled.close()
        }
    }

    companion object {
        internal fun fromReader(reader: WireReader): SelectionPlan = SelectionPlan(
            patches = reader.readSequence { PlannedPatch.fromReader(it) },
            unknown = reader.readSequence { it.readString() },
        )

        internal fun fromByteArray(bytes: ByteArray): SelectionPlan = fromReader(WireReader(bytes))
    }

}
