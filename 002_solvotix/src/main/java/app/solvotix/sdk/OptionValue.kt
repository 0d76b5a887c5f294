/*
 * Converts option values to and from a tagged binary form, in which each variant writes a u32 tag
 * and then its payload. The tag written by each variant's writeTo must match the branch that reads
 * it in fromReader. Each variant's wireSize sets the buffer size that toByteArray requests from
 * the pool before calling writeTo.
 */
package app.solvotix.sdk

/**
 * Tagged option value. On the wire each variant is a u32 tag followed by
 * its payload.
 */
public sealed class OptionValue {
    internal abstract fun wireSize(): kotlin.Int
    internal abstract fun writeTo(writer: WireWriter)

    public data class Text(val field0: String) : OptionValue() {
        override fun wireSize(): kotlin.Int = 8 + Utf8Codec.maxBytes(field0)
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(0u)
            writer.writeString(field0)
        }
    }

    public data class Bool(val field0: Boolean) : OptionValue() {
        /**
         * The tag takes 4 of these bytes and the payload the rest, so the Int and Float sizes are
         * 12 = 4 + 8.
         */
        override fun wireSize(): kotlin.Int = 5
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(1u)
            writer.writeBool(field0)
        }
    }

    public data class Int(val field0: Long) : OptionValue() {
        override fun wireSize(): kotlin.Int = 12
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(2u)
            writer.writeI64(field0)
        }
    }

    public data class Float(val field0: Double) : OptionValue() {
        override fun wireSize(): kotlin.Int = 12
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(3u)
            writer.writeF64(field0)
        }
    }

    public data class TextList(val field0: List<String>) : OptionValue() {
        override fun wireSize(): kotlin.Int {
            var n = 8
            // Each element adds 4 on top of its string bound, so ["a", "b"] gives 8 + (4 +
            // maxBytes("a")) + (4 + maxBytes("b")).
            for (s in field0) n += 4 + Utf8Codec.maxBytes(s)
            return n
        }
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(4u)
            writer.writeSequence(field0, field0.size) { w, s -> w.writeString(s) }
        }
    }

    public data class Path(val field0: String) : OptionValue() {
        override fun wireSize(): kotlin.Int = 8 + Utf8Codec.maxBytes(field0)
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(5u)
            writer.writeString(field0)
        }
    }

    /**
     * The bytes are read inside try, before the finally block closes the pooled buffer, which also
     * runs when writeTo throws.
     */
    internal fun toByteArray(): ByteArray {
        val buf = WireWriterPool.acquire(wireSize())
        val writer = buf.writer
        try {
            writeTo(writer)
            return buf.bytes()
        } finally {
            buf.close()
        }
    }

    public companion object {
        /**
         * Any tag outside 0 to 5 throws instead of returning a value.
         */
        internal fun fromReader(reader: WireReader): OptionValue = when (val tag = reader.readU32()) {
            0u -> Text(reader.readString())
            1u -> Bool(reader.readBool())
            2u -> Int(reader.readI64())
            3u -> Float(reader.readF64())
            // This reverses writeSequence in TextList.writeTo, reading one string for each
            // element.
            4u -> TextList(reader.readSequence { r -> r.readString() })
            5u -> Path(reader.readString())
            else -> throw IllegalArgumentException("unknown OptionValue tag: $tag")
        }

        internal fun fromByteArray(bytes: ByteArray): OptionValue =
            fromReader(WireReader(bytes))
    }
}
