/*
 * Serializes a patch outcome (its reference, hidden flag, the patches that require it, its status
 * and its log entries) to and from the wire format, writing and reading the fields in one fixed
 * order. toByteArray gets a pooled buffer sized by wireSize and fills it through writeTo.
 * fromByteArray wraps the bytes in a WireReader and decodes them with fromReader.
 */
package app.solvotix.sdk

data class PatchResult internal constructor(
    val patch: PatchRef,
    val hidden: Boolean,
    val requiredBy: List<PatchRef>,
    val status: PatchStatus,
    val logs: List<LogEntry>
) {
    /**
     * Each list costs a 4-byte count plus its items, so with both lists empty the size is patch +
     * 1 + 4 + status + 4.
     */
    internal fun wireSize(): Int = run {
        var size = 0
        size += patch.wireSize()
        size += 1 // hidden
        size += 4 // requiredBy count
        for (item in requiredBy) size += item.wireSize()
        size += status.wireSize()
        size += 4 // logs count
        for (item in logs) size += item.wireSize()
        size
    }

    internal fun writeTo(writer: WireWriter) {
        patch.writeTo(writer)
        writer.writeBool(hidden)
        writer.writeSequence(requiredBy, requiredBy.size) { w, item ->
            item.writeTo(w)
        }
        status.writeTo(writer)
        writer.writeSequence(logs, logs.size) { w, item ->
            item.writeTo(w)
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

    internal companion object {
        /**
         * The read order mirrors writeTo.
         */
        internal fun fromReader(reader: WireReader): PatchResult = PatchResult(
            patch = PatchRef.fromReader(reader),
            hidden = reader.readBool(),
            requiredBy = reader.readSequence { PatchRef.fromReader(it) },
            status = PatchStatus.fromReader(reader),
            logs = reader.readSequence { LogEntry.fromReader(it) }
        )

        internal fun fromByteArray(bytes: ByteArray): PatchResult =
            fromReader(WireReader(bytes))
    }
}
