/*
 * Builds the localized text for the patch selection screen: per-bundle selected counts, the label
 * for the active preset, and the notes shown under each patch row. Every function reads Compose
 * string resources, so it must run inside a composition. rowNotes combines the three note builders
 * in a fixed order and drops any that return null.
 */
package app.solvotix.manager.ui.app

import androidx.compose.runtime.Composable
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
import app.solvotix.manager.resources.preset_all
import app.solvotix.manager.resources.preset_custom
import app.solvotix.manager.resources.preset_none
import app.solvotix.manager.resources.preset_recommended
import app.solvotix.manager.ui.components.NoteTone
import app.solvotix.manager.ui.components.RowNote
import app.solvotix.sdk.PatchPreset
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/** Localized `n/m` selected counts, in bundle order. Empty when there are none. */
@Composable
fun patchCounts(editor: PatchEditor): String = editor.counts.map { bundle ->
    val resource =
        if (bundle.universal) Res.plurals.patch_count_universal else Res.plurals.patch_count
    // The plural form is chosen by the bundle total, and the text is formatted with the selected
    // and total counts. For example, 3 of 10 selected picks the form for 10 and fills in 3 and 10.
    // Several bundles are then joined pairwise, as joined(joined(a, b), c).
    pluralStringResource(resource, bundle.total, bundle.selected, bundle.total)
}.reduceOrNull { acc, next -> stringResource(Res.string.joined, acc, next) }.orEmpty()

@Composable
fun presetLabel(preset: PatchPreset?): String = stringResource(
    when (preset) {
        // A null preset means the selection matches no named preset.
        null -> Res.string.preset_custom
        PatchPreset.RECOMMENDED -> Res.string.preset_recommended
        PatchPreset.ALL -> Res.string.preset_all
        PatchPreset.NONE -> Res.string.preset_none
    },
)

/**
 * The titles of the missing options are joined with the default ", " separator into one error
 * note.
 */
@Composable
fun missingOptionsNote(row: PatchRow): RowNote = RowNote(
    text = stringResource(
        Res.string.patch_options_missing,
        row.meta.spec.name,
        row.missingOptions.joinToString { it.title },
    ),
    tone = NoteTone.Error,
)

/** Notes shown under a patch row: compatibility, required-by, then missing options. */
@Composable
fun rowNotes(row: PatchRow, editor: PatchEditor, versionName: String?): List<RowNote> = listOfNotNull(
    untestedNote(row, editor.allowIncompatible, versionName),
    requiredNote(editor.requiredBy(row)),
    if (row.enabled && row.missingOptions.isNotEmpty()) missingOptionsNote(row) else null,
)

@Composable
private fun untestedNote(row: PatchRow, allowed: Boolean, versionName: String?): RowNote? {
    // Compatible rows get no compatibility note.
    if (row.compatible) return null
    // When incompatible patches are allowed, the note is a caution rather than an error. Without a
    // version name, the wording for the newest version is used.
    if (allowed) {
        val text = versionName
            ?.let { stringResource(Res.string.patches_untested_allowed, it) }
            ?: stringResource(Res.string.patches_untested_newest_allowed)
        return RowNote(text, NoteTone.Caution)
    }
    val text = versionName
        ?.let { stringResource(Res.string.patches_untested, it) }
        ?: stringResource(Res.string.patches_untested_newest)
    return RowNote(text, NoteTone.Error)
}

/** Names the patches that depend on this one, or null when there are none. */
@Composable
private fun requiredNote(dependents: List<PatchRow>): RowNote? {
    // An empty list returns null here through the elvis operator, so no note is added.
    val first = dependents.firstOrNull()?.meta?.spec?.name ?: return null
    val text = if (dependents.size == 1) {
        stringResource(Res.string.patches_required_by, first)
    } else {
        // Only the first dependent is named, and the plural quantity counts the others. With 3
        // dependents, the first is named and the quantity is 2.
        pluralStringResource(
            Res.plurals.patches_required_by_more,
            dependents.size - 1,
            dependents.size - 1,
            first,
        )
    }
    return RowNote(text, NoteTone.Info)
}
