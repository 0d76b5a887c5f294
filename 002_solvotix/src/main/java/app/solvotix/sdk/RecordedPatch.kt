/*
 * Pairs a patch reference with its fingerprint string and serialises them back to back, the
 * patch's own encoding first and then the fingerprint. toByteArray and fromByteArray wrap the
 * writer and reader paths.
 */
package app.solvotix.sdk

// ============================================================================
// Record types
// ============================================================================

/** A patch reference together with its fingerprint */
data class RecordedPatch(
    val patch: PatchRef,
    val fingerprint: String,
) {
    /**
     * Adds the patch's own wireSize to the fingerprint's 4-byte prefix and its Utf8Codec.maxBytes
     * value.
     */
    internal fun wireSize(): Int {
        var size = 0
        size += patch.wireSize()
        size += 4 // fingerprint byte length
        size += Utf8Codec.maxBytes(fingerprint)
        return size
    }

    internal fun writeTo(writer: WireWriter) {
        patch.writeTo(writer)
        writer.writeString(fingerprint)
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
         * Must read the patch before the fingerprint, mirroring the order that writeTo uses.
         */
        internal fun fromReader(reader: WireReader): RecordedPatch {
            return RecordedPatch(
                patch = PatchRef.fromReader(reader),
                fingerprint = reader.readString(),
            )
        }

        internal fun fromByteArray(bytes: ByteArray): RecordedPatch {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }
}
