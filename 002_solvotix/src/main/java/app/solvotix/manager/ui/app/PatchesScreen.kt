/*
 * Renders the patch list for one app from a PatchSession's app, editor and source flows, and sends
 * every change (toggling a patch, setting an option, applying a preset) back to the session
 * instead of changing state locally. PatchesScreen shows one of four states: loading, an error
 * with a way to recover through the recommended preset, a no-match message, or a lazy list that
 * splits rows into app-specific and universal groups. PatchItem draws each row with its option
 * fields, and PresetMenu lists the presets in the top bar. The search text and the key of the one
 * expanded row survive recreation through rememberSaveable, but the menu's open flag does not.
 */
package app.solvotix.manager.ui.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.stringResource

import app.solvotix.manager.PatchEditor
import app.solvotix.manager.PatchRow
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.more_options
import app.solvotix.manager.resources.patches_done
import app.solvotix.manager.resources.patches_for_app
import app.solvotix.manager.resources.patches_no_match
import app.solvotix.manager.resources.patches_search
import app.solvotix.manager.resources.patches_title
import app.solvotix.manager.resources.patches_uncombinable
import app.solvotix.manager.resources.patches_use_recommended
import app.solvotix.manager.sdk.matches
import app.solvotix.manager.sdk.option
import app.solvotix.manager.sdk.text
import app.solvotix.manager.sdk.universal
import app.solvotix.manager.ui.describe
import app.solvotix.manager.ui.components.AppHeader
import app.solvotix.manager.ui.components.BottomBarLayout
import app.solvotix.manager.ui.components.DialogAction
import app.solvotix.manager.ui.components.IconButton
import app.solvotix.manager.ui.components.IconButtonStyle
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.Loading
import app.solvotix.manager.ui.components.PatchRow
import app.solvotix.manager.ui.components.SearchBar
import app.solvotix.manager.ui.components.SectionLabel
import app.solvotix.manager.ui.components.SelectedMark
import app.solvotix.manager.ui.components.StateMessage
import app.solvotix.manager.ui.components.TopBar
import app.solvotix.manager.ui.nav.Pane
import app.solvotix.manager.ui.nav.LocalPane
import app.solvotix.manager.ui.theme.Layout
import app.solvotix.manager.ui.theme.Radius
import app.solvotix.manager.ui.theme.Sizes
import app.solvotix.manager.ui.theme.Space
import app.solvotix.sdk.PatchPreset

/**
 * The patch set for one app: patches that target the app are listed first,
 * followed by patches that match any app.
 */
@Composable
fun PatchesScreen(
    session: PatchSession,
    onDone: () -> Unit,
) {
    val app by session.app.collectAsStateWithLifecycle()
    val editor by session.editor.collectAsStateWithLifecycle()
    val source by session.source.collectAsStateWithLifecycle()
    var query by rememberSaveable { mutableStateOf("") }
    // Holds the reference text of the single row whose options the user opened, or null when none
    // is open. Opening another row replaces the value, so at most one row is open by user choice.
    var expanded by rememberSaveable { mutableStateOf<String?>(null) }
    // When the screen sits in the detail pane, it passes no back handler and leaves out the Done
    // button, so onDone is never reached from here.
    val beside = LocalPane.current == Pane.Detail

    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surfaceContainer)
            .windowInsetsPadding(WindowInsets.statusBars),
    ) {
        TopBar(
            stringResource(Res.string.patches_title),
            onBack = if (beside) null else onDone,
            actions = { editor?.let { PresetMenu(it.preset) { preset -> session.apply(preset) } } },
        )
        // The editor is copied into a local val because a delegated property cannot be smart-cast.
        // This lets the branches below treat current as non-null once the null case is handled.
        val current = editor
        AppHeader(app, current?.let { patchCounts(it) }, compact = true)

        BottomBarLayout(
            bar = {
                SearchBar(
                    query,
                    { query = it },
                    stringResource(Res.string.patches_search),
                    Modifier.weight(1f),
                )
                if (!beside) {
                    IconButton(
                        Icons.check,
                        stringResource(Res.string.patches_done),
                        onDone,
                        style = IconButtonStyle.Filled,
                        size = Sizes.buttonLg,
                    )
                }
            },
            Modifier
                .weight(1f)
                .clip(RoundedCornerShape(topStart = Radius.md, topEnd = Radius.md))
                .background(MaterialTheme.colorScheme.surface),
        ) { inner ->
            when {
                // A null editor means the session has not yet produced one, so only a loading
                // indicator is shown.
                current == null -> Loading(Modifier.padding(inner))

                // When the current selection cannot be combined, the list is replaced by a message
                // whose only action resets the selection to the RECOMMENDED preset through the
                // session.
                current.failure != null -> StateMessage(
                    Icons.patch,
                    stringResource(Res.string.patches_uncombinable),
                    describe(current.failure),
                    Modifier.padding(inner),
                    action = DialogAction(stringResource(Res.string.patches_use_recommended), {
                        session.apply(PatchPreset.RECOMMENDED)
                    }),
                )

                else -> {
                    // Filtering comes before partitioning, so both groups and the heading below
                    // reflect the search. An empty query still goes through matches.
                    val rows = current.rows.filter { it.text.matches(query) }
                    // This is reached both when the query excludes every row and when the editor
                    // has no rows at all. The message shows the query trimmed.
                    if (rows.isEmpty()) {
                        StateMessage(
                            Icons.search,
                            stringResource(Res.string.patches_no_match, query.trim()),
                            null,
                            Modifier.padding(inner),
                        )
                    } else {
                        // partition keeps the original order within each group. For example, rows
                        // [A(app), U(universal), B(app)] give forApp [A, B] and forAny [U].
                        val (forApp, forAny) = rows.partition { !it.meta.universal }
                        // Only the bottom inset from BottomBarLayout is applied, as list padding,
                        // so the last rows can scroll clear of the bar. The top uses a fixed
                        // Space.md.
                        LazyColumn(contentPadding = PaddingValues(top = Space.md, bottom = inner.calculateBottomPadding())) {
                            // The heading only shows when both groups are present.
                            if (forApp.isNotEmpty() && forAny.isNotEmpty()) {
                                item { Label(stringResource(Res.string.patches_for_app, app.name)) }
                            }
                            // Rows are keyed by reference text across both item calls. LazyColumn
                            // needs unique keys, so two rows with equal reference text would fail
                            // at runtime. The same text is also the value stored in expanded.
                            items(forApp, key = { it.reference.text }) { row ->
                                PatchItem(row, current, source?.versionName, expanded, { expanded = it }, session)
                            }
                            if (forAny.isNotEmpty()) {
                                // The divider appears whenever universal rows exist, even if there
                                // are no app-specific rows above it.
                                item { HorizontalDivider() }
                            }
                            items(forAny, key = { it.reference.text }) { row ->
                                PatchItem(row, current, source?.versionName, expanded, { expanded = it }, session)
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun Label(text: String) =
    SectionLabel(text, Modifier.padding(horizontal = Layout.margin))

/**
 * Draws one patch row. Checking, enabling and option edits all read from the row and editor and
 * write through the session, so the row holds no state of its own.
 */
@Composable
internal fun PatchItem(
    row: PatchRow,
    editor: PatchEditor,
    versionName: String?,
    expanded: String?,
    onExpand: (String?) -> Unit,
    session: PatchSession,
) {
    // The spec's option list decides whether the row can expand at all. With no options, expanded
    // and onExpand are both null.
    val options = row.meta.spec.options
    // Expanded is true for the row the user opened, and also for an enabled row that still has
    // needed options. Example: an enabled row with one needed option stays open even while
    // expanded points to another row. Tapping the open row sends null, and tapping any other row
    // sends its key.
    PatchRow(
        title = row.text.name,
        description = row.text.description,
        checked = row.enabled,
        onCheckedChange = { session.toggle(row.reference, it) },
        enabled = editor.selectable(row),
        notes = rowNotes(row, editor, versionName),
        expanded = (expanded == row.reference.text || row.enabled && row.neededOptions.isNotEmpty())
            .takeIf { options.isNotEmpty() },
        onExpand = if (options.isEmpty()) null else {
            { val text = row.reference.text; onExpand(if (text == expanded) null else text) }
        },
    ) {
        // Each field shows the current value from row.options and reports edits to
        // session.setOption keyed by option.key. The row only updates when the session emits a new
        // editor.
        options.forEach { option ->
            OptionField(
                option = option,
                text = row.text.option(option.key),
                value = row.options[option.key],
                onChange = { session.setOption(row.reference, option.key, it) },
            )
        }
    }
}

/** The patch presets, offered as a menu; the current one is marked. */
@Composable
private fun PresetMenu(current: PatchPreset?, onApply: (PatchPreset) -> Unit) {
    // Plain remember is used, so the menu starts closed again after configuration changes.
    var open by remember { mutableStateOf(false) }
    Box {
        IconButton(Icons.more, stringResource(Res.string.more_options), onClick = { open = true })
        DropdownMenu(
            expanded = open,
            onDismissRequest = { open = false },
            containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
        ) {
            // Every preset is listed in declaration order. A null current marks none, and choosing
            // an item applies it and closes the menu.
            PatchPreset.entries.forEach { preset ->
                DropdownMenuItem(
                    text = { Text(presetLabel(preset), style = MaterialTheme.typography.bodyLarge) },
                    onClick = {
                        onApply(preset)
                        open = false
                    },
                    trailingIcon = { if (preset == current) SelectedMark() },
                )
            }
        }
    }
}
