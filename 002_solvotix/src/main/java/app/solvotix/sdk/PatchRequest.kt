/*
 * Describes a patch job and turns it into a flat binary form and back. wireSize adds up an upper
 * bound on the encoded size so that a pooled writer can be sized before writeTo emits the fields.
 * fromReader reads the same fields in the same order, so adding or reordering a field means
 * changing all three methods together.
 */
package app.solvotix.sdk

public data class PatchRequest(
    val apkPath: String,
    val splitPaths: List<String>,
    val bundlePaths: List<String>,
    val trust: Trust,
    val selection: PatchSelection,
    val output: PatchOutput,
    val deviceAbis: List<Abi>,
    val signing: SigningIdentity? = null,
    val dryRun: Boolean = false,
    val installMethod: InstallMethod = InstallMethod.INSTALL,
    val leaveOutFailed: Boolean = false,
    val trace: Boolean = false,
) {
    internal fun wireSize(): Int {
        // Each string costs a 4-byte length prefix plus its worst-case UTF-8 byte count, so the
        // total is a bound rather than an exact size.
        var n: Int = 4 + Utf8Codec.maxBytes(apkPath)
        // 4 bytes for the element count that writeSequence puts before the split paths.
        n += 4
        for (path in splitPaths) {
            n += 4 + Utf8Codec.maxBytes(path)
        }
        n += 4
        for (path in bundlePaths) {
            n += 4 + Utf8Codec.maxBytes(path)
        }
        n += trust.wireSize()
        n += selection.wireSize()
        n += output.wireSize()
        n += 4
        for (abi in deviceAbis) {
            // Each ABI is written as a single 4-byte int by writeI32 in writeTo, so only the count
            // of ABIs matters here.
            n += 4
        }
        // One presence byte for the optional signing identity, plus its own size only when it is
        // non-null.
        n += 1 + (signing?.wireSize() ?: 0)
        // These four lines cover dryRun (1), installMethod (4), leaveOutFailed (1) and trace (1),
        // in writeTo's order.
        n += 1
        n += 4
        n += 1
        n += 1
        return n
    }

    internal fun writeTo(writer: WireWriter) {
        writer.writeString(apkPath)
        writer.writeSequence(splitPaths, splitPaths.size) { w, v ->
            w.writeString(v)
        }
        writer.writeSequence(bundlePaths, bundlePaths.size) { w, v ->
            w.writeString(v)
        }
        trust.writeTo(writer)
        selection.writeTo(writer)
        output.writeTo(writer)
        writer.writeSequence(deviceAbis, deviceAbis.size) { w, v ->
            w.writeI32(v.value)
        }
        writer.writeOptionalValue(signing) { w, v ->
            v.writeTo(w)
        }
        writer.writeBool(dryRun)
        writer.writeI32(installMethod.value)
        writer.writeBool(leaveOutFailed)
        writer.writeBool(trace)
    }

    internal fun toByteArray(): ByteArray =
        WireWriterPool.acquire(wireSize()).use {
            val writer = it.writer
            writeTo(writer)
            it.bytes()
        }

    public companion object {
        internal fun fromReader(reader: WireReader): PatchRequest =
            PatchRequest(
                apkPath = reader.readString(),
                splitPaths = reader.readSequence { r ->
                    r.readString()
                },
                bundlePaths = reader.readSequence { r ->
                    r.readString()
                },
                trust = Trust.fromReader(reader),
                selection = PatchSelection.fromReader(reader),
                output = PatchOutput.fromReader(reader),
                deviceAbis = reader.readSequence { r ->
                    Abi.fromValue(r.readI32())
                },
                signing = reader.readOptionalValue { r ->
                    SigningIdentity.fromReader(r)
                },
                dryRun = reader.readBool(),
                installMethod = InstallMethod.fromValue(reader.readI32()),
                leaveOutFailed = reader.readBool(),
                trace = reader.readBool(),
            )

        internal fun fromByteArray(bytes: ByteArray): PatchRequest {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }
}
