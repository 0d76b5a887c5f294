/*
 * Carries a script string and its mount namespace, written as the string followed by the
 * namespace's integer value and read back in that order.
 */
package app.solvotix.sdk

/**
 * A script plus the mount namespace it runs in.
 */
data class RootScript(
    val script: String,
    val namespace: MountNamespace,
) {
    internal fun wireSize(): Int {
        var size = 0
        size += 4 // script byte length
        size += Utf8Codec.maxBytes(script)
        // The namespace costs a fixed 4 bytes, so the total is 8 plus Utf8Codec.maxBytes(script).
        size += 4 // enum tag (MountNamespace)
        return size
    }

    internal fun writeTo(writer: WireWriter) {
        writer.writeString(script)
        writer.writeI32(namespace.value)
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
         * The namespace integer is turned back into a value through MountNamespace.fromValue, the
         * inverse of writing namespace.value.
         */
        internal fun fromReader(reader: WireReader): RootScript {
            return RootScript(
                script = reader.readString(),
                namespace = MountNamespace.fromValue(reader.readI32()),
            )
        }

        internal fun fromByteArray(bytes: ByteArray): RootScript {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }
}
