/*
 * Converts an option key and its OptionProblem to and from a wire form. The key is written as a
 * string, and the problem's own encoding follows it directly, so reading must take them in that
 * same order.
 */
package app.solvotix.sdk

data class OptionIssue(
    val key: String,
    val problem: OptionProblem,
) {
    internal fun wireSize(): Int {
        // The 4 is the key's length prefix, and the problem adds its own wireSize.
        return 4 + Utf8Codec.maxBytes(key) + problem.wireSize()
    }

    internal fun writeTo(writer: WireWriter) {
        writer.writeString(key)
        problem.writeTo(writer)
    }

    internal fun toByteArray(): ByteArray {
        WireWriterPool.acquire(wireSize()).use { lease ->
            writeTo(lease.writer)
            // Returning from inside use still closes the lease after the bytes are taken.
            return lease.bytes()
        }
    }

    companion object {
        internal fun fromReader(reader: WireReader): OptionIssue =
            OptionIssue(
                key = reader.readString(),
                problem = OptionProblem.fromReader(reader),
            )

        internal fun fromByteArray(bytes: ByteArray): OptionIssue {
            return fromReader(WireReader(bytes))
        }
    }
}
