/*
 * Encodes an app's package name, version name and version code as three optional fields in a fixed
 * order, and decodes them in that same order. toByteArray sizes a pooled buffer with wireSize,
 * fills it through writeTo and releases it in finally, even when writing throws.
 */
package app.solvotix.sdk

data class AppIdentity(
    val packageName: String? = null,
    val versionName: String? = null,
    val versionCode: Int? = null
) {
    internal fun wireSize(): Int {
        var size = 0
        // Each optional field counts one byte on top of its payload, and a present string adds 4
        // more plus Utf8Codec.maxBytes, so an all-null identity sizes to 3 bytes.
        size += 1 + run { packageName?.let { 4 + Utf8Codec.maxBytes(it) } ?: 0 }
        size += 1 + run { versionName?.let { 4 + Utf8Codec.maxBytes(it) } ?: 0 }
        size += 1 + run { versionCode?.let { 4 } ?: 0 }
        return size
    }

    internal fun writeTo(writer: WireWriter) {
        writer.writeOptionalValue(packageName) { writer, value -> writer.writeString(value) }
        writer.writeOptionalValue(versionName) { writer, value -> writer.writeString(value) }
        writer.writeOptionalValue(versionCode) { writer, value -> writer.writeI32(value) }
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
         * Kotlin evaluates arguments left to right, so the fields are read in the order writeTo
         * wrote them.
         */
        internal fun fromReader(reader: WireReader): AppIdentity =
            AppIdentity(reader.readOptionalValue { it.readString() }, reader.readOptionalValue { it.readString() }, reader.readOptionalValue { it.readI32() })

        internal fun fromByteArray(bytes: ByteArray): AppIdentity = fromReader(WireReader(bytes))
    }
}
