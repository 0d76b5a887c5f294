/*
 * Defines the events a run reports and their binary encoding. Each variant's writeTo writes a u32
 * tag and then its fields through a WireWriter, and fromReader maps the tag back to a variant and
 * reads the same fields in the same order. wireSize gives the size that toByteArray hands to
 * WireWriterPool, so it must grow with any field added to writeTo. Tags 0 to 5 are shared by
 * writeTo and fromReader and must stay in step.
 */
package app.solvotix.sdk

/**
 * Event streamed while a run executes.
 *
 * Wire format: a `u32` tag followed by the variant's fields.
 */
sealed class RunEvent {
    data class Info(val message: String) : RunEvent() {
        /**
         * The 8 is the 4-byte tag plus the 4 bytes a string costs beyond Utf8Codec.maxBytes, the
         * same count SdkError.wireSize uses for its message.
         */
        internal override fun wireSize(): Int = 8 + Utf8Codec.maxBytes(message)

        internal override fun writeTo(writer: WireWriter) {
            writer.writeU32(0u)
            writer.writeString(message)
        }
    }

    data class PhaseStarted(val phase: PatchPhase) : RunEvent() {
        /**
         * This variant has a fixed size of 8 bytes: a 4-byte tag and the 4-byte i32 holding
         * phase.value, which fromValue turns back into a PatchPhase.
         */
        internal override fun wireSize(): Int = 8

        internal override fun writeTo(writer: WireWriter) {
            writer.writeU32(1u)
            writer.writeI32(phase.value)
        }
    }

    data class PatchStarted(val patch: PatchRef) : RunEvent() {
        internal override fun wireSize(): Int = 4 + patch.wireSize()

        internal override fun writeTo(writer: WireWriter) {
            writer.writeU32(2u)
            patch.writeTo(writer)
        }
    }

    data class PatchLog(val field0: LogEntry) : RunEvent() {
        internal override fun wireSize(): Int = 4 + field0.wireSize()

        internal override fun writeTo(writer: WireWriter) {
            writer.writeU32(3u)
            field0.writeTo(writer)
        }
    }

    data class PatchFinished(val patch: PatchRef, val status: PatchStatus) : RunEvent() {
        internal override fun wireSize(): Int = 4 + patch.wireSize() + status.wireSize()

        internal override fun writeTo(writer: WireWriter) {
            writer.writeU32(4u)
            // The patch is written before the status, and fromReader reads them back in that
            // order.
            patch.writeTo(writer)
            status.writeTo(writer)
        }
    }

    data class PatchesReverted(val patches: List<PatchRef>) : RunEvent() {
        // Tag and element count, followed by each entry.
        internal override fun wireSize(): Int = 8 + patches.sumOf { it.wireSize() }

        internal override fun writeTo(writer: WireWriter) {
            writer.writeU32(5u)
            writer.writeSequence(patches, patches.size) { itemWriter, patch -> patch.writeTo(itemWriter) }
        }
    }

    internal abstract fun wireSize(): Int
    internal abstract fun writeTo(writer: WireWriter)

    /**
     * The pooled buffer is sized by wireSize, and the finally block closes it even when writeTo
     * throws.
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
        internal fun fromReader(reader: WireReader): RunEvent {
            val tag = reader.readU32()
            // Any tag outside 0 to 5 throws IllegalArgumentException instead of producing an
            // event.
            return when (tag) {
                0u -> Info(
                    message = reader.readString(),
                )
                1u -> PhaseStarted(
                    phase = PatchPhase.fromValue(reader.readI32()),
                )
                2u -> PatchStarted(
                    patch = PatchRef.fromReader(reader),
                )
                3u -> PatchLog(
                    field0 = LogEntry.fromReader(reader),
                )
                4u -> PatchFinished(
                    patch = PatchRef.fromReader(reader),
                    status = PatchStatus.fromReader(reader),
                )
                5u -> PatchesReverted(
                    patches = reader.readSequence { PatchRef.fromReader(it) },
                )
                else -> throw IllegalArgumentException("unknown RunEvent tag: $tag")
            }
        }

        internal fun fromByteArray(bytes: ByteArray): RunEvent {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }
}
