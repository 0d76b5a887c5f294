/*
 * Shows a read-only detail page for the patch held by PatchViewModel: its description, whether it
 * is on by default, which apps and versions it targets, and its options. The screen collects the
 * view model's apps and patch flows, draws nothing until a patch is present, and derives the
 * patch's display text once per patch value. Rows are laid out inside SettingsPage as item groups
 * under section headers.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.patch_any_version
import app.solvotix.manager.resources.patch_default
import app.solvotix.manager.resources.patch_default_off
import app.solvotix.manager.resources.patch_default_on
import app.solvotix.manager.resources.patch_options
import app.solvotix.manager.resources.patch_works_with
import app.solvotix.manager.sdk.declared
import app.solvotix.manager.sdk.text
import app.solvotix.manager.sdk.universal
import app.solvotix.manager.ui.components.AppIcon
import app.solvotix.manager.ui.components.AppLook
import app.solvotix.manager.ui.components.GroupedItem
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.itemGroup
import app.solvotix.manager.ui.theme.Sizes
import app.solvotix.manager.ui.theme.Space

import org.jetbrains.compose.resources.stringResource

@Composable
fun PatchScreen(viewModel: PatchViewModel, onBack: () -> Unit) {
    // Map keyed by package name, used below to find a display name and icon for each declared
    // target.
    val apps by viewModel.apps.collectAsStateWithLifecycle()
    val patch by viewModel.patch.collectAsStateWithLifecycle()
    // While the patch is null the composable returns early, so not even the page frame or its back
    // action is shown.
    val current = patch ?: return
    // Keyed on the patch, so text() runs again only when a different patch arrives, not when a
    // change in apps recomposes the screen.
    val info = remember(current) { current.text() }
    SettingsPage(info.name, onBack) {
        if (info.description.isNotEmpty()) {
            item {
                Text(
                    info.description,
                    Modifier.padding(bottom = Space.md),
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        itemGroup {
            item { shape ->
                GroupedItem(
                    stringResource(Res.string.patch_default),
                    shape,
                    supporting = stringResource(
                        if (current.spec.enabledByDefault) Res.string.patch_default_on
                        else Res.string.patch_default_off
                    ),
                    icon = Icons.circleCheck,
                )
            }
        }
        pageSection(Res.string.patch_works_with)
        itemGroup {
            // A universal patch gets an any-version row ahead of its declared targets, and both
            // kinds of row can appear together.
            if (current.universal) {
                item { shape -> GroupedItem(stringResource(Res.string.patch_any_version), shape) }
            }
            current.declared.forEach { target ->
                item { shape ->
                    // Packages that aren't installed fall back to their package name.
                    val look = apps[target.`package`] ?: AppLook(target.`package`, target.`package`)
                    // Versions are joined with comma and space, so a list of 1.0 and 2.0 shows as
                    // "1.0, 2.0"; an empty list shows the any-version text instead.
                    GroupedItem(
                        look.name,
                        shape,
                        supporting = target.versions.joinToString().ifEmpty { stringResource(Res.string.patch_any_version) },
                        leading = { AppIcon(look, Sizes.appIconSm) },
                    )
                }
            }
        }
        // The options header and its group are added only when the patch has at least one option.
        if (info.options.isNotEmpty()) {
            pageSection(Res.string.patch_options)
            itemGroup {
                // An option with an empty description passes null as its supporting text rather
                // than an empty string.
                info.options.forEach { opt ->
                    item { shape ->
                        GroupedItem(
                            opt.title,
                            shape,
                            supporting = opt.description.takeIf { it.isNotEmpty() },
                            icon = Icons.settings,
                        )
                    }
                }
            }
        }
    }
}
