package app.solvotix.sdk

/**
 * Input for planning a patch run: the available [patches], the target [app], the requested
 * [selection] and the [installMethod] to use.
 *
 * Serialized in field order over the wire format shared with the native library.
 */
public data class PlanRequest(
    public val patches: List<PatchMetadata>,
    public val app: AppIdentity,
    public val selection: PatchSelection,
    public val installMethod: InstallMethod = InstallMethod.INSTALL,
) {
    /**
     * The leading 4 counts the patch list length and the trailing 4 is the installMethod Int, so
     * an empty patch list still costs 4 bytes.
     */
    internal fun wireSize(): Int = 4 +
        patches.sumOf { patch -> patch.wireSize() } +
        app.wireSize() +
        selection.wireSize() +
        4

    /**
     * Field order must match fromReader and wireSize, because fields are read back by position.
     */
    internal fun writeTo(writer: WireWriter) {
        writer.writeSequence(patches, patches.size) { w, patch -> patch.writeTo(w) }
        app.writeTo(writer)
        selection.writeTo(writer)
        writer.writeI32(installMethod.value)
    }

    internal fun toByteArray(): ByteArray {
        val buffer = WireWriterPool.acquire(wireSize())
        try {
            writeTo(buffer.writer)
            return buffer.bytes()
        } finally {
            // Closes the pooled buffer even when writing throws.
            buffer.close()
        }
    }

    public companion object {
        internal fun fromReader(reader: WireReader): PlanRequest = PlanRequest(
            patches = reader.readSequence { sub -> PatchMetadata.fromReader(sub) },
            app = AppIdentity.fromReader(reader),
            selection = PatchSelection.fromReader(reader),
            installMethod = InstallMethod.fromValue(reader.readI32()),
        )

        internal fun fromByteArray(bytes: ByteArray): PlanRequest = fromReader(WireReader(bytes))
    }
}
