/*
 * Serializes patch metadata as four fields in fixed order: the spec, an optional incompatibility,
 * a sequence of preset codes and the fingerprint string. fromReader reads them back in that same
 * order, so any change to writeTo needs the matching change there. toByteArray uses wireSize to
 * size a pooled writer.
 */
package app.solvotix.sdk

data class PatchMetadata(
    val spec: PatchSpec,
    val incompatibility: Incompatibility? = null,
    val presets: List<PatchPreset>,
    val fingerprint: String
) {
    /**
     * The sum allows one slot for the optional's presence marker, four bytes for the sequence
     * count, four more before the fingerprint, and the maxBytes bound for the fingerprint. So two
     * presets and no incompatibility give spec size + 1 + 4 + 8 + 4 + bound, which is an upper
     * estimate rather than an exact length.
     */
    internal fun wireSize(): Int {
        // Each preset is encoded as a fixed-size I32.
        return spec.wireSize() + 1 + (incompatibility?.wireSize() ?: 0) + 4 + presets.fold(0) { acc, _ -> acc + 4 } + 4 + Utf8Codec.maxBytes(fingerprint)
    }

    internal fun writeTo(writer: WireWriter) {
        spec.writeTo(writer)
        writer.writeOptionalValue(incompatibility) { inner, value ->
            value.writeTo(inner)
        }
        // Each preset is written as its value field, with presets.size as the count.
        writer.writeSequence(presets, presets.size) { inner, element ->
            inner.writeI32(element.value)
        }
        writer.writeString(fingerprint)
    }

    internal fun toByteArray(): ByteArray {
        val pooled = WireWriterPool.acquire(wireSize())
        val writer = pooled.writer
        return try {
            writeTo(writer)
            pooled.bytes()
        } finally {
            // Runs even when writeTo throws, so the pooled writer is always closed after use.
            pooled.close()
        }
    }

    companion object {
        internal fun fromReader(reader: WireReader): PatchMetadata {
            // Arguments follow writeTo's field order; each preset is rebuilt from its I32 through
            // PatchPreset.fromValue.
            return PatchMetadata(
                PatchSpec.fromReader(reader),
                reader.readOptionalValue { inner ->
                    Incompatibility.fromReader(inner)
                },
                reader.readSequence { inner ->
                    PatchPreset.fromValue(inner.readI32())
                },
                reader.readString()
            )
        }

        internal fun fromByteArray(bytes: ByteArray): PatchMetadata {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }
}
