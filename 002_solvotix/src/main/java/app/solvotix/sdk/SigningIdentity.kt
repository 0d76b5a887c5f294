/*
 * Represents signing inputs as either a key/cert string pair or a PKCS#12 path and password, each
 * encoded as a 32-bit tag then two strings. The shared toByteArray takes its size bound and
 * encoding from the subclass, and fromReader picks the subclass by tag.
 */
package app.solvotix.sdk

sealed class SigningIdentity {

    internal abstract fun wireSize(): Int

    internal abstract fun writeTo(writer: WireWriter)

    internal fun toByteArray(): ByteArray {
        val pooled = WireWriterPool.acquire(wireSize())
        val writer = pooled.writer
        try {
            writeTo(writer)
            return pooled.bytes()
        } finally {
            // Runs even when writeTo throws.
            pooled.close()
        }
    }

    data class Files(val key: String, val cert: String) : SigningIdentity() {

        // Tag, then two length-prefixed strings.
        override fun wireSize(): Int = 4 + 4 + Utf8Codec.maxBytes(key) + 4 + Utf8Codec.maxBytes(cert)

        override fun writeTo(writer: WireWriter) {
            writer.writeU32(0u)
            writer.writeString(key)
            writer.writeString(cert)
        }

    }

    data class Pkcs12(val path: String, val password: String) : SigningIdentity() {

        /**
         * Same layout as Files; a 5-character path and an 8-character password reserve
         * 4+4+15+4+24=51 bytes.
         */
        override fun wireSize(): Int = 4 + 4 + Utf8Codec.maxBytes(path) + 4 + Utf8Codec.maxBytes(password)

        override fun writeTo(writer: WireWriter) {
            writer.writeU32(1u)
            writer.writeString(path)
            writer.writeString(password)
        }

    }

    companion object {
        internal fun fromReader(reader: WireReader): SigningIdentity {
            // Tags must match the values each writeTo writes (0 for Files, 1 for Pkcs12); any
            // other tag throws.
            return when (val tag = reader.readU32()) {
                0u -> SigningIdentity.Files(key = reader.readString(), cert = reader.readString())
                1u -> SigningIdentity.Pkcs12(path = reader.readString(), password = reader.readString())
                else -> throw IllegalArgumentException("unknown SigningIdentity tag: $tag")
            }
        }

        internal fun fromByteArray(bytes: ByteArray): SigningIdentity = fromReader(WireReader(bytes))
    }

}
