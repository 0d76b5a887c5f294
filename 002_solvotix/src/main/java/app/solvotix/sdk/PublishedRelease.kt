/*
 * Carries one published release record and converts it to and from the wire format. Fields are
 * written and read in declaration order, so writeTo and fromReader must list them identically.
 */
package app.solvotix.sdk

data class PublishedRelease(
    val version: String,
    val createdAt: String,
    val description: String,
    val downloadUrl: String,
    val prerelease: Boolean,
    val patches: List<PatchSpec>? = null
) {
    internal fun wireSize(): Int {
        var size = 0
        size += 4 + Utf8Codec.maxBytes(this.version)
        size += 4 + Utf8Codec.maxBytes(this.createdAt)
        size += 4 + Utf8Codec.maxBytes(this.description)
        size += 4 + Utf8Codec.maxBytes(this.downloadUrl)
        // One byte for the prerelease flag, and one more, counted even when patches is null, that
        // goes with writeOptionalValue's presence marker; with patches null the bound is 18 plus
        // the four strings' UTF-8 bounds.
        size += 1
        size += 1
        if (patches != null) {
            // A present list adds 4 for its count plus each patch's own bound, so two patches add
            // 4 plus both wireSize results.
            size += 4
            for (patch in patches) {
                size += patch.wireSize()
            }
        }
        return size
    }

    internal fun writeTo(writer: WireWriter) {
        writer.writeString(this.version)
        writer.writeString(this.createdAt)
        writer.writeString(this.description)
        writer.writeString(this.downloadUrl)
        writer.writeBool(this.prerelease)
        // A null list writes only the optional marker; otherwise the sequence carries list.size
        // and then each PatchSpec in order.
        writer.writeOptionalValue<List<PatchSpec>>(patches) { w, list ->
            w.writeSequence(list, list.size) { w2, item -> item.writeTo(w2) }
        }
    }

    internal fun toByteArray(): ByteArray {
        val buffer = WireWriterPool.acquire(wireSize())
        val writer = buffer.writer
        return try {
            writeTo(writer)
            buffer.bytes()
        } finally {
            buffer.close()
        }
    }

    companion object {
        internal fun fromReader(reader: WireReader): PublishedRelease {
            return PublishedRelease(
                version = reader.readString(),
                createdAt = reader.readString(),
                description = reader.readString(),
                downloadUrl = reader.readString(),
                prerelease = reader.readBool(),
                patches = reader.readOptionalValue<List<PatchSpec>> { r -> r.readSequence { r2 -> PatchSpec.fromReader(r2) } }
            )
        }

        internal fun fromByteArray(bytes: ByteArray): PublishedRelease {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }
}
