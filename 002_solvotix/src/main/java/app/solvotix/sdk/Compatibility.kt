/*
 * Encodes which apps a patch targets as a tagged union. A 4-byte tag is written first, 0 for
 * Universal or 1 for Packages, and Packages follows it with the package sequence. fromReader
 * switches on that tag and rejects any other value.
 */
package app.solvotix.sdk

/** Which apps a patch applies to. */
sealed class Compatibility {
    /** Any target package. */
    object Universal : Compatibility() {
        override fun wireSize(): Int {
            return 4
        }
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(0u)
        }
    }
    /** Only the listed, version-constrained packages. */
    data class Packages(val packages: List<CompatiblePackage>) : Compatibility() {
        override fun wireSize(): Int {
            var payloadSize = 0
            payloadSize += 4 + packages.sumOf { it.wireSize() }
            // The leading 4 covers the tag, so an empty package list gives 4 + 4 + 0 = 8 bytes.
            return 4 + payloadSize
        }
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(1u)
            writer.writeSequence(packages, packages.size) { itemWriter, value -> value.writeTo(itemWriter) }
        }
    }
    internal abstract fun wireSize(): Int
    internal abstract fun writeTo(writer: WireWriter)
    /**
     * The pooled buffer is sized from wireSize and is closed in finally whether writing succeeds
     * or throws.
     */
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
        internal fun fromReader(reader: WireReader): Compatibility {
            // These tag values must match the ones each subtype's writeTo writes, or decoding
            // picks the wrong branch.
            return when (val tag = reader.readU32()) {
                0u -> Universal
                1u -> {
                    val packages = reader.readSequence { CompatiblePackage.fromReader(it) }
                    Packages(packages)
                }
                else -> throw IllegalArgumentException("unknown Compatibility tag: $tag")
            }
        }
        internal fun fromByteArray(bytes: ByteArray): Compatibility {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }
}
