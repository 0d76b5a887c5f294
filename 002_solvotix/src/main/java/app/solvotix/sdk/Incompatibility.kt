/*
 * Encodes and decodes a three-variant value (MissingPackage, Package, Version), each starting with
 * a u32 tag of 0, 1 or 2. toByteArray sizes a pooled buffer from wireSize, lets writeTo fill it
 * and releases the buffer even on failure. fromReader reads the tag, then that variant's fields in
 * the order writeTo wrote them; unknown tags throw IllegalArgumentException.
 */
package app.solvotix.sdk

sealed class Incompatibility {
    object MissingPackage : Incompatibility() {
        /**
         * A tag with no payload, so 4 bytes.
         */
        override fun wireSize(): Int = 4

        override fun writeTo(writer: WireWriter) {
            writer.writeU32(0u)
        }
    }

    data class Package(val `package`: String) : Incompatibility() {
        /**
         * Sized from the Utf8Codec.maxBytes bound plus a 4-byte slot, not from the string's exact
         * length.
         */
        override fun wireSize(): Int = 4 + 4 + Utf8Codec.maxBytes(`package`)

        override fun writeTo(writer: WireWriter) {
            writer.writeU32(1u)
            writer.writeString(`package`)
        }
    }

    data class Version(
        val expectedNames: List<String>,
        val expectedCodes: IntArray,
        val name: String?,
        val code: Int?,
    ) : Incompatibility() {
        /**
         * Each nullable field costs a 1-byte flag plus its value only when present. For example,
         * no names, codes [5, 6], a null name and code 7 give 4 + 4 + 0 + (4 + 8) + 1 + 0 + 1 + 4
         * = 26.
         */
        override fun wireSize(): Int {
            var wireSize = 4 + 4
            wireSize += expectedNames.sumOf { item -> 4 + Utf8Codec.maxBytes(item) }
            wireSize += 4 + expectedCodes.size * 4
            wireSize += 1
            wireSize += if (name != null) 4 + Utf8Codec.maxBytes(name) else 0
            wireSize += 1
            wireSize += if (code != null) 4 else 0
            return wireSize
        }

        override fun writeTo(writer: WireWriter) {
            writer.writeU32(2u)
            // This write order must match the read order in fromReader; changing one without the
            // other corrupts decoding.
            writer.writeSequence(expectedNames, expectedNames.size, { writer, v -> writer.writeString(v) })
            writer.writeIntArray(expectedCodes)
            writer.writeOptionalValue(name, { writer, v -> writer.writeString(v) })
            writer.writeOptionalValue(code, { writer, v -> writer.writeI32(v) })
        }
    }

    internal abstract fun wireSize(): Int

    internal abstract fun writeTo(writer: WireWriter)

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
        internal fun fromReader(reader: WireReader): Incompatibility = when (val tag = reader.readU32()) {
            // MissingPackage is a singleton object, so decoding it yields the same instance each
            // time.
            0u -> MissingPackage
            1u -> Package(
                `package` = reader.readString(),
            )
            // Kotlin evaluates named arguments in the order they are written, which keeps these
            // reads in the order writeTo emitted them.
            2u -> Version(
                expectedNames = reader.readSequence { it.readString() },
                expectedCodes = reader.readIntArray(),
                name = reader.readOptionalValue { it.readString() },
                code = reader.readOptionalValue { it.readI32() },
            )
            else -> throw IllegalArgumentException("unknown Incompatibility tag: $tag")
        }

        internal fun fromByteArray(bytes: ByteArray): Incompatibility {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }
}
