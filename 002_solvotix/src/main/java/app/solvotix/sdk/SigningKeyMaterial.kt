/*
 * Carries raw key and certificate bytes, encoded as two byte arrays in key-then-cert order and
 * decoded in the same order.
 */
package app.solvotix.sdk

data class SigningKeyMaterial(
    val key: ByteArray,
    val cert: ByteArray,
) {

    /**
     * Counts four bytes ahead of each array plus its length; a 32-byte key and a 100-byte cert
     * give 140.
     */
    internal fun wireSize(): Int = 4 + key.size + 4 + cert.size

    internal fun writeTo(writer: WireWriter) {
        writer.writeBytes(key)
        writer.writeBytes(cert)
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
        internal fun fromReader(reader: WireReader): SigningKeyMaterial = SigningKeyMaterial(
            key = reader.readBytes(),
            cert = reader.readBytes(),
        )

        internal fun fromByteArray(bytes: ByteArray): SigningKeyMaterial = fromReader(WireReader(bytes))
    }

}
