/*
 * Represents the ways an option value can be rejected, as throwable cases that each write a
 * leading u32 tag (0 to 6) followed by their fields. Each case reports its byte size so
 * toByteArray can size a pooled buffer before writing. fromReader reads the tag and rebuilds the
 * matching case, reading fields in the order writeTo wrote them, and throws for any unknown tag.
 */
package app.solvotix.sdk

sealed class OptionProblem : Exception() {
    object Missing : OptionProblem() {
        override fun wireSize(): Int = 4
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(0u)
        }
    }
    object Undeclared : OptionProblem() {
        override fun wireSize(): Int = 4
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(1u)
        }
    }
    data class WrongType(val expected: OptionType, val actual: OptionType) : OptionProblem() {
        /**
         * The tag takes 4 bytes and each i32 code takes 4, so the total is 4 + 4 + 4 = 12.
         */
        override fun wireSize(): Int = 12
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(2u)
            writer.writeI32(expected.value)
            writer.writeI32(actual.value)
        }
    }
    object NotABool : OptionProblem() {
        override fun wireSize(): Int = 4
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(3u)
        }
    }
    object NotAnInteger : OptionProblem() {
        override fun wireSize(): Int = 4
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(4u)
        }
    }
    object NotANumber : OptionProblem() {
        override fun wireSize(): Int = 4
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(5u)
        }
    }
    data class NotAllowed(val value: String, val allowed: List<String>) : OptionProblem() {
        /**
         * The 8 is the tag plus the 4-byte prefix of value, then 4 for the list count and 4 plus
         * the encoded size for each entry; for example, allowed ["x"] adds 4 + 4 + maxBytes("x").
         */
        override fun wireSize(): Int = 8 + Utf8Codec.maxBytes(value) + 4 + allowed.sumOf { 4 + Utf8Codec.maxBytes(it) }
        override fun writeTo(writer: WireWriter) {
            writer.writeU32(6u)
            writer.writeString(value)
            writer.writeSequence(allowed, allowed.size) { w, v -> w.writeString(v) }
        }
    }
    companion object {
        internal fun fromReader(reader: WireReader): OptionProblem {
            val tag = reader.readU32()
            return when (tag) {
                0u -> OptionProblem.Missing
                1u -> OptionProblem.Undeclared
                // Arguments are evaluated left to right, so expected is read before actual,
                // matching writeTo; a code with no OptionType entry throws from fromValue.
                2u -> OptionProblem.WrongType(OptionType.fromValue(reader.readI32()), OptionType.fromValue(reader.readI32()))
                3u -> OptionProblem.NotABool
                4u -> OptionProblem.NotAnInteger
                5u -> OptionProblem.NotANumber
                6u -> OptionProblem.NotAllowed(reader.readString(), reader.readSequence { it.readString() })
                else -> throw IllegalArgumentException("unknown OptionProblem tag: ${tag}")
            }
        }
        internal fun fromByteArray(bytes: ByteArray): OptionProblem {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }
    internal abstract fun wireSize(): Int
    internal abstract fun writeTo(writer: WireWriter)
    internal fun toByteArray(): ByteArray {
        // The finally block closes the buffer even when writeTo throws, and runs only after
        // bytes() has produced the return value.
        val buffer = WireWriterPool.acquire(wireSize())
        val writer = buffer.writer
        try {
            writeTo(writer)
            return buffer.bytes()
        } finally {
            buffer.close()
        }
    }
}
