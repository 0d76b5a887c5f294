/*
 * Draws a patch run from the RunViewModel's state: a header whose progress, title and supporting
 * text are derived from the current stage, the patch list, and a footer action. Back is guarded
 * while the stage is Preparing or Patching: it opens a stop dialog whose confirmation calls
 * onClose. A pending install conflict from the view model's tasks shows a replace dialog, whose
 * two choices go back to those tasks. The helper functions map each RunStage to a phase, a title
 * and a line of supporting text.
 */
package app.solvotix.manager.ui.run

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.solvotix.manager.data.ResolveProgress
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.duration_minutes
import app.solvotix.manager.resources.duration_seconds
import app.solvotix.manager.resources.joined
import app.solvotix.manager.resources.run_applied_in
import app.solvotix.manager.resources.run_applying
import app.solvotix.manager.resources.run_failed
import app.solvotix.manager.resources.run_failed_left_out
import app.solvotix.manager.resources.run_left_out
import app.solvotix.manager.resources.run_preparing
import app.solvotix.manager.resources.run_ready
import app.solvotix.manager.resources.run_stop
import app.solvotix.manager.resources.run_stop_body
import app.solvotix.manager.resources.run_stop_title
import app.solvotix.manager.ui.ReplaceDialog
import app.solvotix.manager.ui.components.ConfirmDialog
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.RunHeader
import app.solvotix.manager.ui.components.RunPhase
import app.solvotix.manager.ui.components.TopBar
import app.solvotix.manager.ui.describe
import app.solvotix.manager.ui.downloadProgress
import kotlin.time.Duration
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/**
 * A patch run: the app with the run's progress or verdict, the patch queue with the log, and the
 * action for the current stage. Leaving while the run is still going asks first.
 */
@Composable
fun RunScreen(
    viewModel: RunViewModel,
    onBack: () -> Unit,
    onClose: () -> Unit,
    onRestart: () -> Unit,
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // rememberSaveable keeps an open stop dialog open across configuration changes.
    var stopping by rememberSaveable { mutableStateOf(false) }
    val stage = state.stage
    // Only these two stages count as working. Done and Failed let back leave at once.
    val working = stage is RunStage.Preparing || stage is RunStage.Patching

    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
            .windowInsetsPadding(WindowInsets.statusBars),
    ) {
        // While working, back only opens the stop dialog. Otherwise it calls onBack directly.
        TopBar(null, onBack = { if (working) stopping = true else onBack() })
        RunHeader(viewModel.app, phase(state), title(stage), supporting(state))
        RunPatches(state, Modifier.weight(1f))
        RunFooter {
            // A mount whose patches could not all be mounted is run again as an install.
            RunAction(state, viewModel, onClose) {
                // installInstead is called before onRestart, so the switch is made before the
                // restart is asked for.
                viewModel.installInstead()
                onRestart()
            }
        }
    }

    if (stopping) {
        // Confirming calls onClose rather than onBack. The last lambda only clears stopping, so
        // the run goes on.
        ConfirmDialog(
            stringResource(Res.string.run_stop_title),
            stringResource(Res.string.run_stop_body),
            Icons.warning,
            stringResource(Res.string.run_stop),
            onClose,
            { stopping = false },
        )
    }

    // The dialog shows only while pending holds a conflict. Its replace and keepInstalled
    // callbacks are the tasks' own methods.
    viewModel.tasks.pending.collectAsStateWithLifecycle().value?.let { conflict ->
        ReplaceDialog(viewModel.app.name, conflict.conflict.newer, viewModel.tasks::replace, viewModel.tasks::keepInstalled)
    }
}

/** Working with the share of patches finished; a verdict once the run ends. */
private fun phase(state: RunState): RunPhase =
    when (state.stage) {
        is RunStage.Preparing -> RunPhase.Working(null)
        is RunStage.Patching -> RunPhase.Working(state.statuses.size.toFloat() / state.names.size.coerceAtLeast(1))
        is RunStage.Done -> if (state.leftOut.isEmpty()) RunPhase.Succeeded else RunPhase.Partial
        is RunStage.Failed -> RunPhase.Failed
    }

/**
 * The when is an expression with no else branch, so a new RunStage does not compile until it is
 * mapped here.
 */
@Composable
private fun title(stage: RunStage): String =
    stringResource(
        when (stage) {
            is RunStage.Preparing -> Res.string.run_preparing
            is RunStage.Patching -> Res.string.run_applying
            is RunStage.Done -> Res.string.run_ready
            is RunStage.Failed -> Res.string.run_failed
        },
    )

/**
 * Preparing shows nothing until a download starts, then that download's progress. Patching shows
 * the current patch's name, or nothing when there is none. Done always starts with the applied
 * count and time, then adds the failed and unmountable counts only when they are above zero.
 * reduce joins the pieces in pairs through the joined string. It never meets an empty list,
 * because the first piece is always present.
 */
@Composable
private fun supporting(state: RunState): String =
    when (val stage = state.stage) {
        is RunStage.Preparing -> when (val progress = stage.progress) {
            ResolveProgress.Preparing -> ""
            is ResolveProgress.Downloading -> downloadProgress(progress.transfer)
        }
        is RunStage.Patching -> state.current?.let { state.name(it) }.orEmpty()
        is RunStage.Done -> listOfNotNull(
            pluralStringResource(Res.plurals.run_applied_in, state.count, state.count, duration(state.patchingTime)),
            state.failed.size.takeIf { it > 0 }?.let { pluralStringResource(Res.plurals.run_failed_left_out, it, it) },
            state.unmountable.size.takeIf { it > 0 }?.let { pluralStringResource(Res.plurals.run_left_out, it, it) },
        ).reduce { a, b -> stringResource(Res.string.joined, a, b) }
        is RunStage.Failed -> describe(stage.error)
    }

/**
 * inWholeSeconds truncates, so 59.9 seconds stays in the seconds form as 59. At 60 seconds and
 * above, the minutes and the remaining seconds are passed apart. For example, 125 seconds gives 2
 * and 5.
 */
@Composable
private fun duration(time: Duration): String =
    time.inWholeSeconds.let { seconds ->
        if (seconds < 60) {
            stringResource(Res.string.duration_seconds, seconds)
        } else {
            stringResource(Res.string.duration_minutes, seconds / 60, seconds % 60)
        }
    }
