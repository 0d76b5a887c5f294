/*
 * Holds a list of key strings, encodes it as one string sequence and decodes it back in the same
 * shape.
 */
package app.solvotix.sdk

data class Trust(
    val keys: List<String>,
) {

    /**
     * The bound includes four bytes for the count; an empty list needs 4, and two 10-character
     * keys need 4+2*(4+30)=72.
     */
    internal fun wireSize(): Int = 4 + keys.sumOf { 4 + Utf8Codec.maxBytes(it) }

    internal fun writeTo(writer: WireWriter) {
        writer.writeSequence(keys, keys.size) { writer, value -> writer.writeString(value) }
    }

    internal fun toByteArray(): ByteArray {
        val pooled = WireWriterPool.acquire(wireSize())
        val writer = pooled.writer
        try {
            writeTo(writer)
            return pooled.bytes()
        } finally {
            pooled.close()
        }
    }

    companion object {
        internal fun fromReader(reader: WireReader): Trust = Trust(
            keys = reader.readSequence { it.readString() },
        )

        internal fun fromByteArray(bytes: ByteArray): Trust = fromReader(WireReader(bytes))
    }

}
