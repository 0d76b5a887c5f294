/*
 * Encodes a mount request (package, label, version, installed app, base, patched splits and
 * optional dex metadata) into bytes and decodes it back. toByteArray sizes a pooled writer from
 * wireSize and then calls writeTo, which emits the fields in a fixed order that fromReader must
 * follow.
 */
package app.solvotix.sdk

data class MountRequest(
    val packageName: String,
    val label: String,
    val versionCode: Int,
    val installed: InstalledApp,
    val base: String,
    val splits: List<PatchedSplit>,
    val dexMetadata: String? = null,
) {
    internal fun wireSize(): Int {
        // Each 4 sits beside a string, versionCode or the split count, in writeTo's field order,
        // and string lengths use Utf8Codec.maxBytes.
        var size = 4 + Utf8Codec.maxBytes(packageName) + 4 + Utf8Codec.maxBytes(label)
        size += 4 + installed.wireSize() + 4 + Utf8Codec.maxBytes(base) + 4
        for (split in splits) {
            size += split.wireSize()
        }
        // One byte is reserved for the optional marker, plus room for the string only when
        // dexMetadata is non-null.
        size += 1 + (dexMetadata?.let { 4 + Utf8Codec.maxBytes(it) } ?: 0)
        return size
    }

    internal fun writeTo(writer: WireWriter) {
        writer.writeString(packageName)
        writer.writeString(label)
        writer.writeI32(versionCode)
        installed.writeTo(writer)
        writer.writeString(base)
        writer.writeSequence(splits, splits.size) { w, split -> split.writeTo(w) }
        writer.writeOptionalValue(dexMetadata) { w, value -> w.writeString(value) }
    }

    internal fun toByteArray(): ByteArray {
        val lease = WireWriterPool.acquire(wireSize())
        val writer = lease.writer
        try {
            writeTo(writer)
            // The bytes are taken before the finally block hands the lease back to the pool.
            return lease.bytes()
        } finally {
            lease.close()
        }
    }

    companion object {
        /**
         * Any field added or reordered in writeTo must be mirrored here.
         */
        internal fun fromReader(reader: WireReader): MountRequest =
            MountRequest(
                packageName = reader.readString(),
                label = reader.readString(),
                versionCode = reader.readI32(),
                installed = InstalledApp.fromReader(reader),
                base = reader.readString(),
                splits = reader.readSequence { PatchedSplit.fromReader(it) },
                dexMetadata = reader.readOptionalValue { it.readString() },
            )

        internal fun fromByteArray(bytes: ByteArray): MountRequest {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }
}
