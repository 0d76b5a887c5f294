/*
 * Serializes a build record followed by its patch list into the wire format and reads it back.
 * wireSize sizes a pooled buffer and writeTo fills it. fromReader must consume the fields in the
 * same order that writeTo emits them.
 */
package app.solvotix.sdk

/** A reported build and the patches feeding it. */
data class ChangesRequest(
    val record: BuildRecord,
    val patches: List<PatchMetadata>,
) {
    internal fun wireSize(): Int {
        var size = 0
        size += record.wireSize()
        // The 4 bytes come before the patches and match the count passed to writeSequence, so an
        // empty patch list adds only 4.
        size += 4 + patches.sumOf { it.wireSize() }
        return size
    }
    internal fun writeTo(writer: WireWriter) {
        record.writeTo(writer)
        writer.writeSequence(patches, patches.size) { itemWriter, value -> value.writeTo(itemWriter) }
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
        internal fun fromReader(reader: WireReader): ChangesRequest {
            val record = BuildRecord.fromReader(reader)
            val patches = reader.readSequence { PatchMetadata.fromReader(it) }
            return ChangesRequest(record, patches)
        }
        internal fun fromByteArray(bytes: ByteArray): ChangesRequest {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }
}
