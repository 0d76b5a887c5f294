package app.solvotix.manager.ui.app

import androidx.compose.runtime.Composable
import app.solvotix.manager.PatchEditor
import app.solvotix.manager.PatchRow
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.joined
import app.solvotix.manager.resources.patch_count
import app.solvotix.manager.resources.patch_count_universal
import app.solvotix.manager.resources.patch_options_missing
import app.solvotix.manager.resources.patches_required_by
import app.solvotix.manager.resources.patches_required_by_more
import app.solvotix.manager.resources.patches_untested
import app.solvotix.manager.resources.patches_untested_allowed
import app.solvotix.manager.resources.patches_untested_newest
import app.solvotix.manager.resources.patches_untested_newest_allowed
import app.solvotix.manager.resources.patches_uncombinable_note
import app.solvotix.manager.resources.preset_all
import app.solvotix.manager.resources.preset_custom
import app.solvotix.manager.resources.preset_none
import app.solvotix.manager.resources.preset_recommended
import app.solvotix.manager.sdk.option
import app.solvotix.manager.ui.describe
import app.solvotix.manager.ui.components.NoteTone
import app.solvotix.manager.ui.components.RowNote
import app.solvotix.sdk.PatchPreset
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/** One selected-of-total summary per count group, joined into a single line; empty when there are none. */
@Composable
fun patchCounts(editor: PatchEditor): String = editor.counts
    .map {
        // The total picks the plural form and is also shown next to the selected count, e.g. 2 of
        // 5. Groups are then joined pairwise from the left.
        pluralStringResource(
            if (it.universal) Res.plurals.patch_count_universal else Res.plurals.patch_count,
            it.total,
            it.selected,
            it.total,
        )
    }
    .reduceOrNull { a, b -> stringResource(Res.string.joined, a, b) }
    .orEmpty()

/** The name of the preset matching the current set, or the custom label when none matches. */
@Composable
fun presetLabel(preset: PatchPreset?): String = stringResource(
    when (preset) {
        PatchPreset.RECOMMENDED -> Res.string.preset_recommended
        PatchPreset.ALL -> Res.string.preset_all
        PatchPreset.NONE -> Res.string.preset_none
        null -> Res.string.preset_custom
    },
)

/** The selection-level notice: why the set can't be combined, or the first row still missing options (`null` otherwise). */
@Composable
fun editorNote(editor: PatchEditor): RowNote? {
    // An uncombinable set takes precedence, so no missing-options note shows while a failure
    // exists.
    editor.failure?.let { return RowNote(stringResource(Res.string.patches_uncombinable_note, describe(it)), NoteTone.Error) }
    // Only the first incomplete row is named; null when every row has its options.
    return editor.incomplete.firstOrNull()?.let { neededOptionsNote(it) }
}

// Names the options the row still needs, by their titles.
@Composable
private fun neededOptionsNote(row: PatchRow) = RowNote(
    stringResource(
        Res.string.patch_options_missing,
        row.text.name,
        row.neededOptions.joinToString { row.text.option(it.key).title },
    ),
    NoteTone.Error,
)

/**
 * The notes shown under a patch row: compatibility with the version, the patches that
 * require it, and the options an enabled patch still needs.
 */
@Composable
fun rowNotes(row: PatchRow, editor: PatchEditor, versionName: String?): List<RowNote> = listOfNotNull(
    untestedNote(row, editor.allowIncompatible, versionName),
    requiredNote(editor.requiredBy(row)),
    if (row.enabled && row.neededOptions.isNotEmpty()) neededOptionsNote(row) else null,
)

// Without a version name, the note refers to the newest version instead.
@Composable
private fun untestedNote(row: PatchRow, allowed: Boolean, versionName: String?): RowNote? = when {
    // A compatible row gets no note, whether or not incompatible patches are allowed.
    row.compatible -> null
    // Allowing incompatible patches lowers the note from Error to Caution.
    allowed -> RowNote(
        versionName?.let { stringResource(Res.string.patches_untested_allowed, it) } ?: stringResource(Res.string.patches_untested_newest_allowed),
        NoteTone.Caution,
    )
    else -> RowNote(
        versionName?.let { stringResource(Res.string.patches_untested, it) } ?: stringResource(Res.string.patches_untested_newest),
        NoteTone.Error,
    )
}

// Names the first dependent and counts the rest; nothing when the first has no name.
@Composable
private fun requiredNote(dependents: List<PatchRow>): RowNote? {
    // Only the first dependent's name is checked, so a nameless first one hides the note even when
    // later ones have names.
    val first = dependents.firstOrNull()?.meta?.spec?.name ?: return null
    // With more than one dependent, the plural takes the count of the others, not the total: three
    // dependents name the first and count 2.
    return RowNote(
        if (dependents.size == 1) stringResource(Res.string.patches_required_by, first)
        else pluralStringResource(Res.plurals.patches_required_by_more, dependents.size - 1, dependents.size - 1, first),
        NoteTone.Info,
    )
}
