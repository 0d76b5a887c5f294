/*
 * Draws the run screen's scrolling body: a top spacer, one progress row per queued patch, then a
 * tappable log header whose saved open flag decides whether log lines follow. RunPatches owns that
 * flag and hands pieces of RunState to the helpers. queueItem turns each patch's recorded status
 * into a ProgressState, and runLog adds either an empty-state message or one monospaced row per
 * line. CopyLogButton appears only while the log is open and has lines.
 */
package app.solvotix.manager.ui.run

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.run_copy_log
import app.solvotix.manager.resources.run_log
import app.solvotix.manager.resources.run_log_empty
import app.solvotix.manager.sdk.text
import app.solvotix.manager.ui.components.Chevron
import app.solvotix.manager.ui.components.IconButton
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.ProgressRow
import app.solvotix.manager.ui.components.ProgressState
import app.solvotix.manager.ui.components.SectionLabel
import app.solvotix.manager.ui.rememberClipboardCopy
import app.solvotix.manager.ui.theme.Layout
import app.solvotix.manager.ui.theme.Space
import app.solvotix.manager.ui.theme.extendedColors
import app.solvotix.manager.ui.theme.extendedTypography
import app.solvotix.sdk.PatchRef
import app.solvotix.sdk.PatchStatus
import org.jetbrains.compose.resources.stringResource

/**
 * The patch queue, followed by a header that expands or collapses the run log.
 */
@Composable
fun RunPatches(
    state: RunState,
    modifier: Modifier = Modifier,
) {
    // rememberSaveable keeps the flag across configuration changes; it starts false, so no log
    // items are built until the first tap.
    var logOpen by rememberSaveable { mutableStateOf(false) }
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(bottom = Space.md),
    ) {
        item { Spacer(Modifier.height(Space.fabGap)) }
        // One row per queued patch, keyed by its text.
        items(state.queue, key = { it.text }) { row -> queueItem(row, state) }
        // The whole row toggles the flag, and the label's weight(1f) pushes the copy button and
        // chevron to the end.
        item {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { logOpen = !logOpen }
                    .padding(horizontal = Layout.margin, vertical = Space.sm)
                    .padding(top = Space.md),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                SectionLabel(stringResource(Res.string.run_log), Modifier.weight(1f))
                // The copy button needs both conditions, so a collapsed or empty log shows only
                // the label and chevron.
                if (logOpen && state.log.isNotEmpty()) {
                    CopyLogButton(state.log)
                }
                Chevron(expanded = logOpen)
            }
        }
        // runLog is called inside this builder, so its items join this same list instead of
        // nesting a second scrolling container.
        if (logOpen) {
            runLog(state.log, Modifier.padding(horizontal = Layout.margin))
        }
    }
}

/** Copies the run log to the clipboard. */
@Composable
fun CopyLogButton(lines: List<LogLine>) {
    val copyLog = rememberClipboardCopy()
    // The section title is passed as the clipboard label, and the copied text is built in a lambda
    // that joins the line texts with newlines, so lines "a" and "b" become "a\nb".
    val logLabel = stringResource(Res.string.run_log)
    IconButton(
        icon = Icons.Copy,
        contentDescription = stringResource(Res.string.run_copy_log),
        onClick = { copyLog(logLabel) { lines.joinToString("\n") { it.text } } },
    )
}

/** The run log as a flat, monospaced stream. */
fun LazyListScope.runLog(lines: List<LogLine>, modifier: Modifier = Modifier) {
    // An empty log adds a single placeholder item and returns early, so no line items follow it.
    if (lines.isEmpty()) {
        item {
            Text(
                text = stringResource(Res.string.run_log_empty),
                modifier = modifier,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        return
    }
    // No key is given here, so rows are identified by position rather than by content.
    items(lines) { line ->
        Text(
            text = line.text,
            modifier = modifier.padding(vertical = Space.xxs),
            color = MaterialTheme.extendedColors.warning,
            style = MaterialTheme.extendedTypography.monoExtraSmall,
        )
    }
}

/** One queued patch, drawn with where it stands in the run. */
@Composable
fun queueItem(patch: PatchRef, state: RunState) =
    ProgressRow(
        state.name(patch),
        when (state.statuses[patch]) {
            // Both skip outcomes share one look, while Failed and Skipped match any instance of
            // their type.
            PatchStatus.Applied -> ProgressState.Applied
            is PatchStatus.Failed -> ProgressState.Failed
            is PatchStatus.Skipped, is PatchStatus.Unmountable -> ProgressState.Skipped
            // A missing status means the patch has not finished: only the patch equal to
            // state.current shows Running, and every other one stays Pending.
            null -> if (patch == state.current) ProgressState.Running else ProgressState.Pending
        },
    )
