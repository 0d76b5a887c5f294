/*
 * Serializes a build record (its app identity, patch selection, install method and recorded
 * patches) to bytes and reads it back. fromReader consumes the fields in exactly the order writeTo
 * emits them.
 */
package app.solvotix.sdk

data class BuildRecord(
    val app: AppIdentity,
    val selection: PatchSelection,
    val installMethod: InstallMethod,
    val patches: List<RecordedPatch>,
) {
    internal fun wireSize(): Int {
        // The two 4s count the install method's 32-bit int and the patch count prefix from
        // writeSequence. The app identity, the selection and each patch report their own sizes.
        var n = app.wireSize() + selection.wireSize() + 4 + 4
        for (value in patches) {
            n += value.wireSize()
        }
        return n
    }

    internal fun writeTo(writer: WireWriter) {
        app.writeTo(writer)
        selection.writeTo(writer)
        writer.writeI32(installMethod.value)
        writer.writeSequence(patches, patches.size) { w, value ->
            value.writeTo(w)
        }
    }

    internal fun toByteArray(): ByteArray {
        val builder = WireWriterPool.acquire(wireSize())
        val writer = builder.writer
        try {
            writeTo(writer)
            return builder.bytes()
        } finally {
            builder.close()
        }
    }

    companion object {
        /**
         * Named arguments are evaluated top to bottom, so the reads happen in the same order
         * writeTo wrote the fields.
         */
        internal fun fromReader(reader: WireReader): BuildRecord = BuildRecord(
            app = AppIdentity.fromReader(reader),
            selection = PatchSelection.fromReader(reader),
            installMethod = InstallMethod.fromValue(reader.readI32()),
            patches = reader.readSequence { r -> RecordedPatch.fromReader(r) },
        )

        internal fun fromByteArray(bytes: ByteArray): BuildRecord = fromReader(WireReader(bytes))
    }
}
