/*
 * Encodes a patch choice (a preset, names to enable and disable, per-patch option values and a
 * version-check override) to bytes and back. toByteArray sizes a pooled buffer with wireSize, and
 * writeTo then writes each field in turn. fromReader reads the fields in that same order, so a
 * change to any field must touch all three methods.
 */
package app.solvotix.sdk

/**
 * The defaults apply only when the object is built in Kotlin, because fromReader always reads
 * every field from the wire.
 */
data class PatchSelection internal constructor(
    val preset: PatchPreset = PatchPreset.RECOMMENDED,
    val enable: List<String>,
    val disable: List<String>,
    val options: Map<String, Map<String, OptionValue>>,
    val ignoreVersions: Boolean = false
) {
    internal fun wireSize(): Int = run {
        var size = 0
        size += 4 // preset enum value
        size += 4 // enable count
        for (item in enable) {
            // Each string counts as a 4-byte prefix plus Utf8Codec.maxBytes rather than its
            // encoded length, so enable = ["a"] adds 4 + 4 + maxBytes("a").
            size += 4 + Utf8Codec.maxBytes(item)
        }
        size += 4 // disable count
        for (item in disable) {
            size += 4 + Utf8Codec.maxBytes(item)
        }
        size += 4 // options count
        // Each outer entry costs its key and a 4-byte inner count, and each inner entry adds its
        // key plus the OptionValue's own wireSize.
        for ((key, innerMap) in options) {
            size += 4 + Utf8Codec.maxBytes(key)
            size += 4 // inner count
            for ((innerKey, value) in innerMap) {
                size += 4 + Utf8Codec.maxBytes(innerKey)
                size += value.wireSize()
            }
        }
        size += 1 // ignoreVersions
        size
    }

    internal fun writeTo(writer: WireWriter) {
        // The preset goes out as its Int value and comes back through PatchPreset.fromValue.
        writer.writeI32(preset.value)
        writer.writeSequence(enable, enable.size) { w, value ->
            w.writeString(value)
        }
        writer.writeSequence(disable, disable.size) { w, value ->
            w.writeString(value)
        }
        writer.writeMap(
            options,
            { w, key ->
                w.writeString(key)
            },
            { w, innerMap ->
                w.writeMap(
                    innerMap,
                    { w2, innerKey ->
                        w2.writeString(innerKey)
                    },
                    { w2, optionValue ->
                        optionValue.writeTo(w2)
                    }
                )
            }
        )
        writer.writeBool(ignoreVersions)
    }

    internal fun toByteArray(): ByteArray {
        val buffer = WireWriterPool.acquire(wireSize())
        val writer = buffer.writer
        try {
            writeTo(writer)
            return buffer.bytes()
        } finally {
            // close runs even if writeTo throws.
            buffer.close()
        }
    }

    internal companion object {
        internal fun fromReader(reader: WireReader): PatchSelection = PatchSelection(
            preset = PatchPreset.fromValue(reader.readI32()),
            enable = reader.readSequence { it.readString() },
            disable = reader.readSequence { it.readString() },
            options = reader.readMap(
                { it.readString() },
                { r ->
                    r.readMap(
                        { ir -> ir.readString() },
                        { ir -> OptionValue.fromReader(ir) }
                    )
                }
            ),
            ignoreVersions = reader.readBool()
        )

        internal fun fromByteArray(bytes: ByteArray): PatchSelection =
            fromReader(WireReader(bytes))
    }
}
