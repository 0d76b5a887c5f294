/*
 * Builds the sheet where a patch source is picked: an optional fit chooser, then sections for
 * catalog downloads, saved APKs and the installed copy, each shown only when it has something to
 * list. Every row is built from an AppSource value and shares the title, supporting and icon
 * helpers. The selected mark compares that value with the current source, so equality of AppSource
 * values decides which row is ticked. Picks go back through onChoose and onFit, and the sheet
 * keeps no state of its own.
 */
package app.solvotix.manager.ui.app

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.solvotix.manager.data.AndroidFit
import app.solvotix.manager.data.AppSource
import app.solvotix.manager.data.Fit
import app.solvotix.manager.data.SavedApk
import app.solvotix.manager.data.VersionOption
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.app_file
import app.solvotix.manager.resources.install_incompatible
import app.solvotix.manager.resources.source_download
import app.solvotix.manager.resources.source_download_newest
import app.solvotix.manager.resources.source_installed
import app.solvotix.manager.resources.source_installed_supporting
import app.solvotix.manager.resources.source_installed_warning
import app.solvotix.manager.resources.source_recommended
import app.solvotix.manager.resources.source_recommended_count
import app.solvotix.manager.resources.source_saved
import app.solvotix.manager.resources.source_section_download
import app.solvotix.manager.resources.source_section_installed
import app.solvotix.manager.resources.source_section_saved
import app.solvotix.manager.ui.byteSize
import app.solvotix.manager.ui.components.GroupedItem
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.ItemGroup
import app.solvotix.manager.ui.components.SectionLabel
import app.solvotix.manager.ui.components.SelectedMark
import app.solvotix.manager.ui.components.Sheet
import app.solvotix.manager.ui.theme.Space
import app.solvotix.manager.ui.versionLabel
import org.jetbrains.compose.resources.stringResource

/**
 * The APKs an app can be patched from: the catalog's versions to download, with the recommended
 * one first, the saved APKs and the installed copy. Where [fit] is given, it can be changed too.
 */
@Composable
fun SourceSheet(
    source: AppSource?,
    versions: List<VersionOption>,
    saved: List<SavedApk>,
    installed: Presence.Installed?,
    fit: Fit?,
    onFit: (Fit) -> Unit,
    onChoose: (AppSource) -> Unit,
    onDismiss: () -> Unit,
) {
    Sheet(stringResource(Res.string.app_file), onDismiss) {
        // A null fit hides the chooser. Otherwise every Fit entry is listed, with the current one
        // marked.
        if (fit != null) {
            ItemGroup {
                Fit.entries.forEach { option ->
                    item { shape ->
                        GroupedItem(
                            option.name,
                            shape,
                            onClick = { onFit(option) },
                            trailing = { if (option == fit) SelectedMark() },
                        )
                    }
                }
            }
        }
        // The catalog's order is kept, so the recommended version, which comes first, heads the
        // section.
        if (versions.isNotEmpty()) {
            Section(stringResource(Res.string.source_section_download))
            ItemGroup {
                versions.forEach { option ->
                    val choice = AppSource.Download(option.versionName)
                    item { shape ->
                        GroupedItem(
                            title(choice),
                            shape,
                            supporting = supporting(choice, versions),
                            icon = choice.icon,
                            onClick = { onChoose(choice) },
                            trailing = { if (source == choice) SelectedMark() },
                        )
                    }
                }
            }
        }
        // Each saved APK becomes a choice from its id and version, and its row shows the file size
        // in readable units.
        if (saved.isNotEmpty()) {
            Section(stringResource(Res.string.source_section_saved))
            ItemGroup {
                saved.forEach { apk ->
                    val choice = AppSource.Saved(apk.id, apk.versionName)
                    item { shape ->
                        GroupedItem(
                            title(choice),
                            shape,
                            supporting = apk.sizeBytes.byteSize(),
                            icon = choice.icon,
                            onClick = { onChoose(choice) },
                            trailing = { if (source == choice) SelectedMark() },
                        )
                    }
                }
            }
        }
        // The installed section has at most one row, built from the installed version.
        if (installed != null) {
            val choice = AppSource.Installed(installed.versionName)
            Section(stringResource(Res.string.source_section_installed))
            ItemGroup {
                item { shape ->
                    GroupedItem(
                        title(choice),
                        shape,
                        supporting = supporting(choice, versions),
                        icon = choice.icon,
                        onClick = { onChoose(choice) },
                        trailing = { if (source == choice) SelectedMark() },
                    )
                }
            }
        }
    }
}

/**
 * Section labels get a small top gap that separates them from the group above.
 */
@Composable
private fun Section(text: String) = SectionLabel(text, Modifier.padding(top = Space.sm))

/** What a source is, as its row names it: the version, or what it is when the version is not known. */
@Composable
internal fun title(source: AppSource): String =
    when (source) {
        is AppSource.Download -> source.versionName?.let { versionLabel(it) } ?: stringResource(Res.string.source_download_newest)
        is AppSource.Saved -> versionLabel(source.versionName)
        is AppSource.Installed -> stringResource(Res.string.source_installed)
        is AppSource.File -> source.path.substringAfterLast('/').substringAfterLast('\\')
    }

/**
 * Where a source comes from: a download (the recommended one with the patches that fit it, or one
 * this Android cannot run), a saved APK or the installed copy; null for a picked file.
 */
@Composable
internal fun supporting(source: AppSource, versions: List<VersionOption>): String? =
    when (source) {
        is AppSource.Download -> {
            // Finds the catalog option for this download. A download that matches no option gets
            // the plain download label, and a null version matches only an option whose version is
            // also null.
            val option = versions.firstOrNull { it.versionName == source.versionName }
            when {
                // Incompatibility is checked first, so even the recommended option is labelled
                // incompatible when this Android cannot run it.
                option?.android is AndroidFit.Needs -> stringResource(Res.string.install_incompatible)
                // Only the first option counts as recommended. With three options, the first gets
                // the count string with its patches number; a single option gets the plain
                // recommended label.
                option != null && option == versions.first() ->
                    if (versions.size > 1) {
                        stringResource(Res.string.source_recommended_count, option.patches)
                    } else {
                        stringResource(Res.string.source_recommended)
                    }
                else -> stringResource(Res.string.source_download)
            }
        }
        is AppSource.Saved -> stringResource(Res.string.source_saved)
        is AppSource.Installed ->
            if (versions.any { it.versionName == null || it.versionName == source.versionName }) {
                // A null version in the catalog matches any installed version. For example,
                // options 19.0 and null give this label for an installed 18.5, while options 19.0
                // and 19.1 alone give the warning.
                stringResource(Res.string.source_installed_supporting)
            } else {
                stringResource(Res.string.source_installed_warning)
            }
        is AppSource.File -> null
    }

/** The icon of a source's row. */
internal val AppSource.icon: ImageVector
    get() =
        when (this) {
            is AppSource.Download -> Icons.download
            is AppSource.Saved -> Icons.`package`
            is AppSource.Installed -> Icons.phone
            is AppSource.File -> Icons.fileText
        }
