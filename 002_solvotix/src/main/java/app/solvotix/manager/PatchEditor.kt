package app.solvotix.manager

import app.solvotix.manager.data.PatchedApp
import app.solvotix.manager.sdk.parse
import app.solvotix.manager.sdk.reference
import app.solvotix.manager.sdk.text
import app.solvotix.manager.sdk.universal
import app.solvotix.manager.ui.app.PatchCount
import app.solvotix.manager.ui.app.tally
import app.solvotix.sdk.AppIdentity
import app.solvotix.sdk.InstallMethod
import app.solvotix.sdk.OptionValue
import app.solvotix.sdk.PatchMetadata
import app.solvotix.sdk.PatchPreset
import app.solvotix.sdk.PatchRef
import app.solvotix.sdk.PatchSelection
import app.solvotix.sdk.PlanRequest
import app.solvotix.sdk.PlannedRun
import app.solvotix.sdk.SdkError
import app.solvotix.sdk.SelectionPlan
import app.solvotix.sdk.plan

/**
 * The state behind the patch selector: what is on, what it was declared against, and what the
 * planner made of it. Immutable — every change returns a new editor, whose selection is handed
 * to the planner again.
 */
class PatchEditor private constructor(
    private val patches: List<PatchMetadata>,
    private val app: AppIdentity,
    private val installMethod: InstallMethod,
    private val choice: PatchSelection,
    private val values: Map<PatchRef, Map<String, OptionValue>>,
) {
    /** The selection the planner resolved for this app, or null when planning failed. */
    private val planned: SelectionPlan?

    /** Why the selection could not be planned, or null. This is the planner's wording. */
    val failure: SdkError?

    init {
        val (planned, failure) = try {
            // Only an SdkError is caught and kept as the failure, so a selection the planner
            // rejects still yields an editor with no rows.
            plan(PlanRequest(patches, app, choice.copy(options = values.mapKeys { it.key.text }), installMethod)) to null
        } catch (error: SdkError) {
            null to error
        }
        this.planned = planned
        this.failure = failure
    }

    /**
     * What the user sees: every planned patch that is not hidden, with its option values laid
     * over the catalog defaults. App-specific patches come before cross-app ones.
     */
    val rows: List<PatchRow> = run {
        val metadata = patches.associateBy { it.reference }
        planned?.patches.orEmpty()
            .mapNotNull { patch ->
                val meta = metadata.getValue(patch.patch)
                if (meta.spec.hidden) return@mapNotNull null
                val defaults = meta.spec.options
                    .mapNotNull { o -> o.defaultValue?.let { o.key to it } }
                    .toMap()
                PatchRow(
                    meta = meta,
                    planned = patch,
                    options = defaults + values[patch.patch].orEmpty(),
                )
            }
            .sortedBy { it.meta.universal }
    }

    /** Whether version compatibility is being waived for the whole selection. */
    val allowIncompatible: Boolean get() = choice.ignoreVersions

    /** The rows that will run. */
    val enabled: List<PatchRow> get() = rows.filter { it.enabled }

    /** Rows the planner reports option problems for. Running with one is impossible. */
    val incomplete: List<PatchRow> get() = rows.filter { it.planned.optionProblems.isNotEmpty() }

    /** Whether the action bar is armed. */
    val runnable: Boolean get() = enabled.isNotEmpty() && incomplete.isEmpty()

    /**
     * The per-section counters: one for app-specific patches, one for cross-app ones. The
     * cross-app counter is left out when there are app-specific patches and none of the
     * cross-app ones is selected.
     */
    internal val counts: List<PatchCount> get() {
        // partition puts matching rows first, so the cross-app rows are the first half.
        val (universal, specific) = rows.partition { it.meta.universal }
        return listOfNotNull(
            specific.tally(false).takeIf { specific.isNotEmpty() },
            universal.tally(true).takeIf { specific.isEmpty() || it.selected > 0 },
        )
    }

    /** Which whole-selection preset is in effect, or null once a row has been touched. */
    val preset: PatchPreset? get() = choice.preset.takeIf { choice.enable.isEmpty() && choice.disable.isEmpty() }

    /** Whether a row may be selected at all. */
    fun selectable(row: PatchRow): Boolean = row.compatible || allowIncompatible

    /** The rows that need [row]. */
    fun requiredBy(row: PatchRow): List<PatchRow> =
        rows.filter { it.reference in row.planned.requiredBy }

    /**
     * [reference] and every enabled patch that depends on it, directly or through other
     * enabled patches.
     */
    private fun dependents(reference: PatchRef): Set<PatchRef> {
        val found = linkedSetOf(reference)
        val pending = ArrayDeque(listOf(reference))
        while (pending.isNotEmpty()) {
            val next = pending.removeFirst()
            // found.add both marks a patch as seen and filters it, so each patch is queued at most
            // once and a dependency cycle still terminates. Only enabled rows are followed.
            enabled.filter { next in it.meta.spec.dependencies && found.add(it.reference) }
                .forEach { pending.add(it.reference) }
        }
        return found
    }

    /**
     * Toggles [reference]. Switching something off switches everything enabled that depends on
     * it off in the same selection. Names the current preset already covers are only recorded
     * when they are switched off.
     */
    fun toggle(reference: PatchRef, enabled: Boolean): PatchEditor {
        // Enabling affects only this patch. Disabling drags every enabled dependent with it.
        val drag = if (enabled) setOf(reference) else dependents(reference)
        val fixed = rows.filter { choice.preset in it.planned.presets }
            .map { it.reference.text }
            .toSet()
        val names = drag.map { it.text }.toSet()
        // Enabling records only names outside the current preset, since the preset already turns
        // the others on. Disabling strips every dragged name from enable.
        val enable = if (enabled) choice.enable + names.filter { it !in fixed } else choice.enable - names
        // Only names the preset covers are recorded as disabled. For example, if preset A is
        // dragged off together with B (which depends on A and is not in the preset), A goes to
        // disable and B simply leaves enable.
        val disable = if (enabled) choice.disable - names else choice.disable + names.filter { it in fixed }
        return copy(choice.copy(enable = enable.distinct(), disable = disable.distinct()))
    }

    /** Sets one option value of one patch. A null value drops it, so the catalog default applies. */
    fun setOption(reference: PatchRef, key: String, value: OptionValue?): PatchEditor {
        val updated = buildMap {
            for ((ref, v) in this@PatchEditor.values) {
                if (ref != reference) put(ref, v)
            }
            val mine = this@PatchEditor.values[reference].orEmpty().toMutableMap()
            if (value == null) mine.remove(key) else mine[key] = value
            // An emptied option map is dropped entirely, so the patch has no entry rather than an
            // empty one.
            if (mine.isNotEmpty()) put(reference, mine)
        }
        // Built directly because copy always keeps the current values.
        return PatchEditor(patches, app, installMethod, choice, updated)
    }

    /** Wholesale move to a whole-selection preset, discarding any touched rows. */
    fun apply(preset: PatchPreset): PatchEditor =
        copy(choice.copy(preset = preset, enable = emptyList(), disable = emptyList()))

    /** Waives — or restores — version compatibility for the whole selection. */
    fun allow(allowed: Boolean): PatchEditor = copy(choice.copy(ignoreVersions = allowed))

    /** Selects how the result is installed. */
    fun mount(mount: Boolean): PatchEditor =
        PatchEditor(patches, app, if (mount) InstallMethod.MOUNT else InstallMethod.INSTALL, choice, values)

    /**
     * The selection the step hands to the action bar. Options of a patch that is planned off
     * are not carried along.
     */
    fun selection(): PatchSelection {
        // Hidden patches still count here because this reads the plan, not the rows. If planning
        // failed, nothing is on and every option is dropped.
        val on = planned?.patches.orEmpty().filter { it.run != PlannedRun.Off }.map { it.patch }.toSet()
        return choice.copy(options = values.filterKeys { it in on }.mapKeys { it.key.text })
    }

    private fun copy(choice: PatchSelection) = PatchEditor(patches, app, installMethod, choice, values)

    companion object {
        /** The patch step for [app], re-entered at its earlier selection when it has one. */
        fun of(app: PatchedApp, patches: List<PatchMetadata>, versionName: String?, allowIncompatible: Boolean): PatchEditor {
            val fresh = from(patches, app.packageName, versionName, allowIncompatible, app.installMethod)
            // restore runs on fresh so it inherits fresh's waiver and install method.
            return app.choice?.let(fresh::restore) ?: fresh
        }

        /** The patch step for a target, entering at recommended defaults. */
        fun from(
            patches: List<PatchMetadata>,
            packageName: String,
            versionName: String?,
            allowIncompatible: Boolean,
            installMethod: InstallMethod = InstallMethod.INSTALL,
        ) = PatchEditor(
            patches,
            AppIdentity(packageName, versionName),
            installMethod,
            PatchSelection(
                preset = PatchPreset.RECOMMENDED,
                enable = emptyList(),
                disable = emptyList(),
                options = emptyMap(),
                ignoreVersions = allowIncompatible,
            ),
            emptyMap(),
        )
    }

    /**
     * Re-enters the step at an earlier [choice], keeping this editor's version waiver. Options
     * the catalog no longer declares are dropped. When the planner reports unknown names, or
     * enabled names the preset already covers, those are pruned from the selection.
     */
    private fun restore(choice: PatchSelection): PatchEditor {
        val names = patches.associate { it.reference to it.spec.options.map { o -> o.key }.toSet() }
        val options = choice.options
            .mapKeys { PatchRef.parse(it.key) }
            .mapValues { (ref, values) -> values.filterKeys { it in names[ref].orEmpty() } }
            .filterValues { it.isNotEmpty() }
        // The waiver comes from this editor, built from the current allowIncompatible, not from
        // the saved choice.
        val editor = PatchEditor(patches, app, installMethod, choice.copy(ignoreVersions = this.choice.ignoreVersions), options)
        val stale = editor.planned?.unknown.orEmpty().toSet()
        val covered = editor.planned?.patches.orEmpty().filter { choice.preset in it.presets }.map { it.patch.text }.toSet()
        // Skips the second planning pass when nothing needs pruning.
        if (stale.isEmpty() && covered.none { choice.enable.any(it::equals) }) return editor
        return PatchEditor(
            patches,
            app,
            installMethod,
            editor.choice.copy(
                enable = editor.choice.enable - stale - covered,
                disable = editor.choice.disable - stale,
            ),
            options,
        )
    }
}
