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
     * The patch is counted through PatchRef.wireSize, so this stays right only while that matches
     * PatchRef.writeTo.
     */
    internal fun wireSize(): Int {
        var _size = 0
        _size += patch.wireSize()
        _size += 4 // fingerprint byte length
        _size += Utf8Codec.maxBytes(fingerprint)
        return _size
    }

    internal fun writeTo(writer: WireWriter) {
        patch.writeTo(writer)
        writer.writeString(fingerprint)
    }

    internal fun toByteArray(): ByteArray {
        val _pooled = WireWriterPool.acquire(wireSize())
        val _buf = _pooled.writer
        try {
            writeTo(_buf)
            return _pooled.bytes()
        } finally {
            _pooled.close()
        }
    }

    companion object {
        /**
         * Reads the patch before the fingerprint, mirroring writeTo; swapping either side breaks
         * decoding.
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
