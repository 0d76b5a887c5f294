/*
 * Encodes a log record as its level's integer value, then a nested PatchRef, then the message
 * string, and decodes in that same order; PatchRef supplies its own size, writer and reader.
 */
package app.solvotix.sdk

data class LogEntry(
    val level: LogLevel,
    val patch: PatchRef,
    val message: String,
) {
    internal fun wireSize(): Int = 4 + patch.wireSize() + 4 + Utf8Codec.maxBytes(message)

    internal fun writeTo(writer: WireWriter) {
        writer.writeI32(level.value)
        patch.writeTo(writer)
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
        /**
         * An integer with no matching LogLevel makes fromValue throw, which fails the whole
         * decode.
         */
        internal fun fromReader(reader: WireReader): LogEntry = LogEntry(
            level = LogLevel.fromValue(reader.readI32()),
            patch = PatchRef.fromReader(reader),
            message = reader.readString(),
        )

        internal fun fromByteArray(bytes: ByteArray): LogEntry = fromReader(WireReader(bytes))
    }
}
