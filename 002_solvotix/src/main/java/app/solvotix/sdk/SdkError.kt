/*
 * Gives SdkError the same binary form as the wire types: the problem's encoding followed by the
 * message string, which fromReader reads back in that order.
 */
package app.solvotix.sdk

/**
 * Error carrying a [Problem] and a message.
 *
 * Extends [Exception] so it can be thrown directly and caught by type.
 */
data class SdkError(
    val problem: Problem,
    override val message: String,
) : Exception(message) {
    /**
     * The 4 added to Utf8Codec.maxBytes is what the string costs beyond its text, matching the
     * count in RunEvent.Info.
     */
    internal fun wireSize(): Int = problem.wireSize() + 4 + Utf8Codec.maxBytes(message)

    internal fun writeTo(writer: WireWriter) {
        problem.writeTo(writer)
        writer.writeString(message)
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
        internal fun fromReader(reader: WireReader): SdkError =
            SdkError(
                problem = Problem.fromReader(reader),
                message = reader.readString(),
            )

        internal fun fromByteArray(bytes: ByteArray): SdkError {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }
}
