/*
 * Encodes a package name, its version strings and its integer version codes in that fixed order,
 * and decodes them back in the same order.
 */
package app.solvotix.sdk

/** A package the patch is valid against at specific versions. */
data class CompatiblePackage(
    val `package`: String,
    val versions: List<String>,
    val versionCodes: IntArray,
) {
    /**
     * Each string costs 4 bytes plus Utf8Codec.maxBytes, and each list or array adds 4 more; for
     * example, three version codes take 4 + 3 * 4 = 16 bytes.
     */
    internal fun wireSize(): Int =
        4 +
            Utf8Codec.maxBytes(`package`) +
            4 +
            versions.sumOf { 4 + Utf8Codec.maxBytes(it) } +
            4 +
            versionCodes.size * 4
    internal fun writeTo(writer: WireWriter) {
        writer.writeString(`package`)
        writer.writeSequence(versions, versions.size) { itemWriter, value -> itemWriter.writeString(value) }
        writer.writeIntArray(versionCodes)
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
         * The reading order must match writeTo exactly, since the fields carry no tags.
         */
        internal fun fromReader(reader: WireReader): CompatiblePackage {
            val `package` = reader.readString()
            val versions = reader.readSequence { it.readString() }
            val versionCodes = reader.readIntArray()
            return CompatiblePackage(`package`, versions, versionCodes)
        }
        internal fun fromByteArray(bytes: ByteArray): CompatiblePackage {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }
}
