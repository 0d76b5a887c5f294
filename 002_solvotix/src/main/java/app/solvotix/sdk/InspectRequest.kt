/*
 * An inspection request, written and read field by field in the same order: the paths first, then
 * the trust.
 */
package app.solvotix.sdk

/**
 * The bundle files to read, and the public keys that the user trusts.
 */
data class InspectRequest(
    val bundlePaths: List<String>,
    val trust: Trust,
) {

    /**
     * An upper bound: a 4-byte count, then for each path a 4-byte length plus its largest UTF-8
     * size, then trust's own bound.
     */
    internal fun wireSize(): Int = 4 + bundlePaths.sumOf { 4 + Utf8Codec.maxBytes(it) } + trust.wireSize()

    internal fun writeTo(writer: WireWriter) {
        writer.writeSequence(bundlePaths, bundlePaths.size) { writer, value -> writer.writeString(value) }
        trust.writeTo(writer)
    }

    companion object {
        internal fun fromReader(reader: WireReader): InspectRequest = InspectRequest(
            bundlePaths = reader.readSequence { it.readString() },
            trust = Trust.fromReader(reader),
        )
    }

}
