// Stand-in for the native engine's selection rules: planning a patch selection against an app, the changes of a
// build against the current patches, option values as text, and a patch's text by locale.
package app.solvotix.sdk

import java.security.MessageDigest

internal val PatchRef.text: String get() = "$bundle/$id"

/** The presets that switch a patch on: RECOMMENDED takes the patches on by default, ALL also every app-specific one. */
internal fun presetsOf(spec: PatchSpec): List<PatchPreset> = listOfNotNull(
    PatchPreset.RECOMMENDED.takeIf { spec.enabledByDefault },
    PatchPreset.ALL.takeIf { spec.enabledByDefault || spec.compatibility !is Compatibility.Universal },
)

/** SHA-256 of the spec's wire encoding, as lower-case hex. */
internal fun fingerprintOf(spec: PatchSpec): String = hex(MessageDigest.getInstance("SHA-256").digest(spec.toByteArray()))

internal fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

internal fun incompatibility(spec: PatchSpec, app: AppIdentity): Incompatibility? {
    val compatibility = spec.compatibility as? Compatibility.Packages ?: return null
    val packageName = app.packageName ?: return Incompatibility.MissingPackage
    val target = compatibility.packages.firstOrNull { it.`package` == packageName } ?: return Incompatibility.Package(packageName)
    val open = target.versions.isEmpty() && target.versionCodes.isEmpty()
    return if (open || app.versionName in target.versions || app.versionCode?.let { it in target.versionCodes } == true) null
    else Incompatibility.Version(target.versions, target.versionCodes, app.versionName, app.versionCode)
}

private fun Incompatibility.reason(): String = when (this) {
    is Incompatibility.MissingPackage -> "The app names no package"
    is Incompatibility.Package -> "Not made for $`package`"
    is Incompatibility.Version -> "Not made for version ${name ?: code}"
}

internal fun planOf(request: PlanRequest): SelectionPlan {
    val selection = request.selection
    val all = request.patches.associateBy { PatchRef(it.spec.bundle, it.spec.id) }
    // Patches made only for other packages are left out of this app's plan.
    val byRef = all.filterValues { incompatibility(it.spec, request.app) !is Incompatibility.Package }
    // A preset turns on only what can run for this app; a patch enabled by name is taken as it is.
    fun runsHere(spec: PatchSpec) = incompatibility(spec, request.app).let { it == null || it is Incompatibility.Version && selection.ignoreVersions }
    val chosen = byRef.filter { (ref, meta) ->
        ref.text in selection.enable || (selection.preset in meta.presets && ref.text !in selection.disable && runsHere(meta.spec))
    }.keys
    // Dependencies of chosen patches are pulled in, and remember who needs them.
    val requiredBy = mutableMapOf<PatchRef, MutableList<PatchRef>>()
    val pending = ArrayDeque(chosen)
    val selected = chosen.toMutableSet()
    while (pending.isNotEmpty()) {
        val ref = pending.removeFirst()
        for (dependency in byRef[ref]?.spec?.dependencies.orEmpty()) {
            if (dependency !in byRef) continue
            requiredBy.getOrPut(dependency) { mutableListOf() }.add(ref)
            if (selected.add(dependency)) pending.add(dependency)
        }
    }
    val patches = byRef.map { (ref, meta) ->
        val incompatibility = incompatibility(meta.spec, request.app)
        val waived = incompatibility is Incompatibility.Version && selection.ignoreVersions
        val run = when {
            ref !in selected -> PlannedRun.Off
            incompatibility != null && !waived -> PlannedRun.Skipped(incompatibility.reason())
            request.installMethod == InstallMethod.MOUNT && meta.spec.rewritesOutput ->
                PlannedRun.Unmountable("It rewrites the output, which a mount cannot carry")
            else -> PlannedRun.Runs
        }
        PlannedPatch(
            patch = ref,
            incompatibility = incompatibility,
            presets = meta.presets,
            selected = ref in selected,
            run = run,
            requiredBy = requiredBy[ref].orEmpty(),
            optionProblems = if (run == PlannedRun.Off || run is PlannedRun.Skipped) emptyList()
            else optionProblems(meta.spec, selection.options[ref.text].orEmpty()),
        )
    }
    val names = all.keys.map { it.text }.toSet()
    val unknown = (selection.enable + selection.disable + selection.options.keys).filter { it !in names }.distinct()
    return SelectionPlan(patches, unknown)
}

private fun OptionValue.type(): OptionType = when (this) {
    is OptionValue.Text -> OptionType.STRING
    is OptionValue.Bool -> OptionType.BOOL
    is OptionValue.Int -> OptionType.INT
    is OptionValue.Float -> OptionType.FLOAT
    is OptionValue.TextList -> OptionType.STRING_LIST
    is OptionValue.Path -> OptionType.PATH
}

private fun optionProblems(spec: PatchSpec, values: Map<String, OptionValue>): List<OptionIssue> =
    spec.options.mapNotNull { option ->
        val value = values[option.key] ?: option.defaultValue
        when {
            value == null -> OptionProblem.Missing.takeIf { option.required }
            value.type() != option.optionType -> OptionProblem.WrongType(option.optionType, value.type())
            else -> notAllowed(option, value)
        }?.let { OptionIssue(option.key, it) }
    } + values.keys.filter { key -> spec.options.none { it.key == key } }.map { OptionIssue(it, OptionProblem.Undeclared) }

private fun notAllowed(option: OptionDeclaration, value: OptionValue): OptionProblem? {
    val allowed = option.validValues ?: return null
    val items = (value as? OptionValue.TextList)?.field0 ?: listOf(textOfOption(value))
    return items.firstOrNull { it !in allowed }?.let { OptionProblem.NotAllowed(it, allowed) }
}

/** The patches a build runs now against those it was built with. */
internal fun changesOf(request: ChangesRequest): List<PatchChange> {
    val record = request.record
    val fingerprints = request.patches.associate { PatchRef(it.spec.bundle, it.spec.id) to it.fingerprint }
    val now = planOf(PlanRequest(request.patches, record.app, record.selection, record.installMethod)).patches
        .filter { it.run == PlannedRun.Runs || it.run is PlannedRun.Unmountable }
        .associate { it.patch to fingerprints.getValue(it.patch) }
    val built = record.patches.associate { it.patch to it.fingerprint }
    return now.keys.filter { it !in built }.map { PatchChange.Added(it) } +
        built.keys.filter { it !in now }.map { PatchChange.Removed(it) } +
        built.filter { (ref, fingerprint) -> ref in now && now[ref] != fingerprint }.keys.map { PatchChange.Changed(it) }
}

/** Parses [text] for [option]; a bad value throws its [OptionProblem]. */
internal fun parsedOption(option: OptionDeclaration, text: String): OptionValue {
    val value = when (option.optionType) {
        OptionType.STRING -> OptionValue.Text(text)
        OptionType.BOOL -> OptionValue.Bool(text.trim().toBooleanStrictOrNull() ?: throw OptionProblem.NotABool)
        OptionType.INT -> OptionValue.Int(text.trim().toLongOrNull()
            ?: throw if (text.trim().toDoubleOrNull() != null) OptionProblem.NotAnInteger else OptionProblem.NotANumber)
        OptionType.FLOAT -> OptionValue.Float(text.trim().toDoubleOrNull() ?: throw OptionProblem.NotANumber)
        OptionType.STRING_LIST -> OptionValue.TextList(text.lines().map(String::trim).filter(String::isNotEmpty))
        OptionType.PATH -> OptionValue.Path(text)
    }
    notAllowed(option, value)?.let { throw it }
    return value
}

/** The editable text of a value; a list gives one item per line. */
internal fun textOfOption(value: OptionValue): String = when (value) {
    is OptionValue.Text -> value.field0
    is OptionValue.Bool -> value.field0.toString()
    is OptionValue.Int -> value.field0.toString()
    is OptionValue.Float -> value.field0.toString()
    is OptionValue.TextList -> value.field0.joinToString("\n")
    is OptionValue.Path -> value.field0
}

/** The spec's text in the first locale that it is translated to, by exact tag, else by language. */
internal fun localizedText(spec: PatchSpec, locales: List<String>): PatchText {
    fun String.tag() = replace('_', '-').lowercase()
    val translation = locales.firstNotNullOfOrNull { locale ->
        spec.translations.firstOrNull { it.locale.tag() == locale.tag() }
            ?: spec.translations.firstOrNull { it.locale.tag().substringBefore('-') == locale.tag().substringBefore('-') }
    }
    return PatchText(
        name = translation?.name ?: spec.name,
        description = translation?.description ?: spec.description,
        options = spec.options.map { option ->
            val text = translation?.options?.firstOrNull { it.key == option.key }
            OptionText(option.key, text?.title ?: option.title, text?.description ?: option.description)
        },
    )
}
