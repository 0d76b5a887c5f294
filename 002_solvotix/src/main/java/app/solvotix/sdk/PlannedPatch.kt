package app.solvotix.sdk

/**
 * One patch in the plan.
 *
 * @param incompatibility why the patch is incompatible, or null if it is compatible.
 * @param run the run this patch belongs to.
 * @param requiredBy patches that require this one.
 * @param optionProblems issues found with this patch's options.
 */
public data class PlannedPatch(
    public val patch: PatchRef,
    public val incompatibility: Incompatibility? = null,
    public val presets: List<PatchPreset>,
    public val selected: Boolean,
    public val run: PlannedRun,
    public val requiredBy: List<PatchRef>,
    public val optionProblems: List<OptionIssue>,
) {
    // Each preset is encoded as a 4-byte integer; optional values carry a 1-byte presence flag.
    internal fun wireSize(): Int = patch.wireSize() +
        1 + (incompatibility?.wireSize() ?: 0) +
        4 + presets.sumOf { _ -> 4 } +
        1 + run.wireSize() +
        4 + requiredBy.sumOf { ref -> ref.wireSize() } +
        4 + optionProblems.sumOf { issue -> issue.wireSize() }

    /**
     * Field order must match fromReader and wireSize, because fields are read back by position.
     */
    internal fun writeTo(writer: WireWriter) {
        patch.writeTo(writer)
        // A null incompatibility writes only its 1-byte presence flag.
        writer.writeOptionalValue(incompatibility) { w, value -> value.writeTo(w) }
        // Presets are written as their Int value and mapped back with PatchPreset.fromValue, so
        // two presets cost 4 + 8 = 12 bytes, count included.
        writer.writeSequence(presets, presets.size) { w, value -> w.writeI32(value.value) }
        // This flag is the 1 byte added before run.wireSize() in wireSize.
        writer.writeBool(selected)
        run.writeTo(writer)
        writer.writeSequence(requiredBy, requiredBy.size) { w, value -> value.writeTo(w) }
        writer.writeSequence(optionProblems, optionProblems.size) { w, value -> value.writeTo(w) }
    }

    internal fun toByteArray(): ByteArray {
        // The buffer is sized from wireSize, so any field added to writeTo must be counted there
        // too.
        val buffer = WireWriterPool.acquire(wireSize())
        try {
            writeTo(buffer.writer)
            return buffer.bytes()
        } finally {
            buffer.close()
        }
    }

    public companion object {
        internal fun fromReader(reader: WireReader): PlannedPatch = PlannedPatch(
            patch = PatchRef.fromReader(reader),
            incompatibility = reader.readOptionalValue { sub -> Incompatibility.fromReader(sub) },
            presets = reader.readSequence { sub -> PatchPreset.fromValue(sub.readI32()) },
            selected = reader.readBool(),
            run = PlannedRun.fromReader(reader),
            requiredBy = reader.readSequence { sub -> PatchRef.fromReader(sub) },
            optionProblems = reader.readSequence { sub -> OptionIssue.fromReader(sub) },
        )

        internal fun fromByteArray(bytes: ByteArray): PlannedPatch = fromReader(WireReader(bytes))
    }
}
