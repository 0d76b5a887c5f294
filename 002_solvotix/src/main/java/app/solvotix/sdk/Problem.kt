/*
 * Models the error cases as a sealed hierarchy and converts each to and from a binary wire form: a
 * u32 tag from 0 to 14 picks the case, then the case's fields follow in declaration order.
 * Encoding goes through toByteArray, which sizes a pooled buffer from wireSize, lets the
 * subclass's writeTo fill it and copies out the bytes. Decoding runs the other way: fromReader
 * reads the tag and rebuilds the matching case by reading the same fields in the same order.
 */
package app.solvotix.sdk

/**
 * Each subclass's tag and field order in writeTo must match its branch in fromReader, or existing
 * encoded bytes will decode as the wrong case or misread fields.
 */
public sealed class Problem {

    public data class BundleTooOld(
        val bundle: String,
        val built: String,
        val running: String,
    ) : Problem() {
        /**
         * The three strings are written as bundle, built, running, which is the order fromReader
         * reads them back for tag 0.
         */
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(0u)
            writer.writeString(this.bundle)
            writer.writeString(this.built)
            writer.writeString(this.running)
        }

        /**
         * Counts the 4-byte tag, then a 4-byte length prefix plus the maxBytes bound for each of
         * the three strings, so the total is 16 plus the three maxBytes values.
         */
        override fun wireSize(): Int = 4 + 4 + Utf8Codec.maxBytes(this.bundle) + 4 + Utf8Codec.maxBytes(this.built) + 4 + Utf8Codec.maxBytes(this.running)
    }

    public data class EngineTooOld(
        val bundle: String,
        val built: String,
        val running: String,
    ) : Problem() {
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(1u)
            writer.writeString(this.bundle)
            writer.writeString(this.built)
            writer.writeString(this.running)
        }

        override fun wireSize(): Int = 4 + 4 + Utf8Codec.maxBytes(this.bundle) + 4 + Utf8Codec.maxBytes(this.built) + 4 + Utf8Codec.maxBytes(this.running)
    }

    public data class UntrustedBundle(
        val path: String,
        val publicKey: String,
    ) : Problem() {
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(2u)
            writer.writeString(this.path)
            writer.writeString(this.publicKey)
        }

        override fun wireSize(): Int = 4 + 4 + Utf8Codec.maxBytes(this.path) + 4 + Utf8Codec.maxBytes(this.publicKey)
    }

    public data class UnreadableBundle(
        val path: String,
    ) : Problem() {
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(3u)
            writer.writeString(this.path)
        }

        override fun wireSize(): Int = 4 + 4 + Utf8Codec.maxBytes(this.path)
    }

    public data class UnreadableApk(
        val path: String,
    ) : Problem() {
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(4u)
            writer.writeString(this.path)
        }

        override fun wireSize(): Int = 4 + 4 + Utf8Codec.maxBytes(this.path)
    }

    public data class PatchesFailed(
        val patches: List<PatchRef>,
    ) : Problem() {
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(5u)
            // The list size is passed to writeSequence together with a per-item callback, so each
            // PatchRef encodes itself into the same writer.
            writer.writeSequence(this.patches, this.patches.size) { w, item -> item.writeTo(w) }
        }

        override fun wireSize(): Int {
            // Starts from the 4-byte tag plus 4 bytes reserved for the sequence header, then adds
            // each item's own wireSize. With two patches the result is 8 plus the two items'
            // sizes, and with an empty list it is 8.
            var acc = 4 + 4
            for (item in this.patches) acc += item.wireSize()
            return acc
        }
    }

    /**
     * The constructor is internal, so code outside the module can read this case but cannot
     * construct it.
     */
    public data class SingleFileComponents internal constructor(
        val components: ULong,
    ) : Problem() {
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(6u)
            writer.writeU64(this.components)
        }

        /**
         * Only a 4-byte tag and a fixed 8-byte u64 are written, so the size is exact at 12 bytes.
         */
        override fun wireSize(): Int = 4 + 8
    }

    public data class InstalledAppDiffers(
        val `package`: String,
        val installed: String,
    ) : Problem() {
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(7u)
            writer.writeString(this.`package`)
            writer.writeString(this.installed)
        }

        override fun wireSize(): Int = 4 + 4 + Utf8Codec.maxBytes(this.`package`) + 4 + Utf8Codec.maxBytes(this.installed)
    }

    public data class AppNotInstalled(
        val `package`: String,
    ) : Problem() {
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(8u)
            writer.writeString(this.`package`)
        }

        override fun wireSize(): Int = 4 + 4 + Utf8Codec.maxBytes(this.`package`)
    }

    /**
     * Object cases carry no fields, so their encoding is only the 4-byte tag.
     */
    public object KeystoreLocked : Problem() {
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(9u)
        }

        override fun wireSize(): Int = 4
    }

    public object KeystoreEmpty : Problem() {
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(10u)
        }

        override fun wireSize(): Int = 4
    }

    public object UnsupportedSigningKey : Problem() {
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(11u)
        }

        override fun wireSize(): Int = 4
    }

    public data class UnknownPreset(
        val value: String,
    ) : Problem() {
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(12u)
            writer.writeString(this.value)
        }

        override fun wireSize(): Int = 4 + 4 + Utf8Codec.maxBytes(this.value)
    }

    public data class UnknownAbi(
        val value: String,
    ) : Problem() {
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(13u)
            writer.writeString(this.value)
        }

        override fun wireSize(): Int = 4 + 4 + Utf8Codec.maxBytes(this.value)
    }

    public object Other : Problem() {
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(14u)
        }

        override fun wireSize(): Int = 4
    }

    internal abstract fun writeTo(writer: WireWriter)

    // Upper bound of the encoded size: a 4-byte tag, then the fields (strings carry a 4-byte length prefix).
    internal abstract fun wireSize(): Int

    /**
     * Returns a standalone copy of the encoding, sized from the wireSize upper bound.
     */
    internal fun toByteArray(): ByteArray {
        val buf = WireWriterPool.acquire(wireSize())
        val writer = buf.writer
        // The finally block returns the pooled buffer even when writeTo throws. Because a return
        // expression is evaluated before finally runs, buf.bytes() is taken while the buffer is
        // still open.
        try {
            writeTo(writer)
            return buf.bytes()
        } finally {
            buf.close()
        }
    }

    public companion object {
        /**
         * Consumes the tag and then exactly the fields of the chosen case, leaving the reader
         * positioned just after this value so callers can keep reading. Any tag above 14 throws
         * IllegalArgumentException naming the tag.
         */
        internal fun fromReader(reader: WireReader): Problem = when (val tag = reader.readU32()) {
            0u -> {
                BundleTooOld(
                    bundle = reader.readString(),
                    built = reader.readString(),
                    running = reader.readString(),
                )
            }
            1u -> {
                EngineTooOld(
                    bundle = reader.readString(),
                    built = reader.readString(),
                    running = reader.readString(),
                )
            }
            2u -> {
                UntrustedBundle(
                    path = reader.readString(),
                    publicKey = reader.readString(),
                )
            }
            3u -> {
                UnreadableBundle(
                    path = reader.readString(),
                )
            }
            4u -> {
                UnreadableApk(
                    path = reader.readString(),
                )
            }
            5u -> {
                // The items are decoded one by one with PatchRef.fromReader, mirroring the
                // writeSequence call in writeTo.
                PatchesFailed(
                    patches = reader.readSequence { r -> PatchRef.fromReader(r) },
                )
            }
            6u -> {
                SingleFileComponents(
                    components = reader.readU64(),
                )
            }
            7u -> {
                InstalledAppDiffers(
                    `package` = reader.readString(),
                    installed = reader.readString(),
                )
            }
            8u -> {
                AppNotInstalled(
                    `package` = reader.readString(),
                )
            }
            9u -> {
                // The object cases decode to their shared singleton, so identity checks against
                // KeystoreLocked, KeystoreEmpty, UnsupportedSigningKey and Other hold after a
                // round trip.
                KeystoreLocked
            }
            10u -> {
                KeystoreEmpty
            }
            11u -> {
                UnsupportedSigningKey
            }
            12u -> {
                UnknownPreset(
                    value = reader.readString(),
                )
            }
            13u -> {
                UnknownAbi(
                    value = reader.readString(),
                )
            }
            14u -> {
                Other
            }
            else -> throw IllegalArgumentException("unknown Problem tag: " + tag)
        }

        /**
         * Decodes a single Problem starting at the first byte of the array, using the same path as
         * fromReader.
         */
        internal fun fromByteArray(bytes: ByteArray): Problem {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }
}
