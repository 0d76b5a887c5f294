package app.solvotix.manager.ui.run

import app.solvotix.manager.data.ResolveProgress
import app.solvotix.manager.sdk.chosen
import app.solvotix.manager.sdk.text
import app.solvotix.sdk.LogLevel
import app.solvotix.sdk.PatchRef
import app.solvotix.sdk.PatchResult
import app.solvotix.sdk.PatchStatus
import app.solvotix.sdk.RunEvent
import kotlin.time.Duration

/** The patch's registered display name, or its text when none is registered. */
fun RunState.name(patch: PatchRef) = names[patch] ?: patch.text

/** Marks the run done with [output] and derives the per-patch summary from [results]. */
fun RunState.finished(
    output: String,
    results: List<PatchResult>,
    patchingTime: Duration,
): RunState {
    val stage: RunStage = RunStage.Done(output)
    // A patch listed twice keeps its last status; statuses gathered from events are replaced, not
    // merged.
    val statuses = results.associate { result -> result.patch to result.status }
    // Applied patches that were not chosen are left out of the count.
    val count = results.count { result -> result.status is PatchStatus.Applied && result.chosen }
    // Unmountable patches are listed whether chosen or not, unless hidden.
    val unmountable = results.filter { result -> result.status is PatchStatus.Unmountable && !result.hidden }.map { result -> result.patch }
    // Chosen patches that were skipped or failed both land here; unmountable ones are reported
    // separately above.
    val failed = results.filter { result -> result.chosen && result.status !is PatchStatus.Applied && result.status !is PatchStatus.Unmountable }.map { result -> result.patch }

    return copy(stage = stage, current = null, statuses = statuses, count = count, unmountable = unmountable, failed = failed, patchingTime = patchingTime)
}

/** Applies one progress [event] to the state. */
fun RunState.after(event: RunEvent) = when (event) {
    is RunEvent.PhaseStarted -> if (stage is RunStage.Patching) copy(stage = RunStage.Patching(event.phase))
    else this

    is RunEvent.PatchStarted -> copy(current = event.patch.takeIf { it in names } ?: current)
    is RunEvent.PatchFinished -> {
        // Only Applied yields no reason, so every other outcome adds a log line.
        val why: String? = when (event.status) {
            PatchStatus.Applied -> null
            is PatchStatus.Skipped -> event.status.reason
            is PatchStatus.Unmountable -> event.status.reason
            is PatchStatus.Failed -> event.status.reason
        }
        // A second finish for the same patch overwrites its earlier status.
        copy(
            statuses = statuses + (event.patch to event.status),
            log = if (why != null) log + LogLine(name(event.patch), why) else log,
        )
    }

    is RunEvent.PatchesReverted -> copy(
        current = null,
        statuses = statuses - event.patches.toSet(),
    )

    is RunEvent.PatchLog -> if (event.field0.level == LogLevel.WARN) copy(
        log = log + LogLine(names[event.field0.patch], event.field0.message),
    ) else this

    is RunEvent.Info -> this
}

/**
 * One patch run as its screen shows it: the chosen patches by their display [names], in run
 * order, and what has happened to them so far.
 */
data class RunState(
    val names: Map<PatchRef, String>,
    val stage: RunStage = RunStage.Preparing(ResolveProgress.Preparing),
    /** The patch that runs now. */
    val current: PatchRef? = null,
    val statuses: Map<PatchRef, PatchStatus> = emptyMap(),
    val log: List<LogLine> = emptyList(),
    /** How many chosen patches were applied. */
    val count: Int = 0,
    val unmountable: List<PatchRef> = emptyList(),
    val failed: List<PatchRef> = emptyList(),
    val patchingTime: Duration = Duration.ZERO,
    /** The package the build was installed as, once it is installed. */
    val installedAs: String? = null,
) {
    /** The chosen patches in run order. */
    val queue: List<PatchRef> get() = names.keys.toList()

    /** Patches that the output lacks: failed, skipped or unmountable. */
    val leftOut: List<PatchRef> get() = failed + unmountable
}
