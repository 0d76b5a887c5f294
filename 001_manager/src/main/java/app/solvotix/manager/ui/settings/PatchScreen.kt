/*
 * Shows the detail page for one patch, built from two view model flows collected with lifecycle
 * awareness: the patch itself and a map of app looks keyed by package name. Nothing is drawn until
 * the patch flow holds a value. After that, the page is titled with the patch name and shows its
 * description, whether it is on by default, the apps it works with and its options. The
 * description and the options section appear only when they have content.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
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
import app.solvotix.manager.sdk.universal
import app.solvotix.manager.ui.components.AppIcon
import app.solvotix.manager.ui.components.AppLook
import app.solvotix.manager.ui.components.GroupedItem
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.itemGroup
import app.solvotix.manager.ui.theme.Sizes
import app.solvotix.manager.ui.theme.Space
import org.jetbrains.compose.resources.stringResource

/** Detail for a single patch: its description, default state, target apps and options. */
@Composable
fun PatchScreen(viewModel: PatchViewModel, onBack: () -> Unit) {
    val apps by viewModel.apps.collectAsStateWithLifecycle()
    val patch by viewModel.patch.collectAsStateWithLifecycle()
    // While the view model's patch is null, the composable returns before calling SettingsPage, so
    // the screen stays empty. Once a value arrives, `match` is a non-null snapshot that every row
    // below reads.
    val match = patch ?: return

    SettingsPage(match.spec.name, onBack) {
        // An empty description adds no item, so no blank padded text appears above the first
        // group.
        if (match.spec.description.isNotEmpty()) {
            item {
                Text(
                    match.spec.description,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyLarge,
                    modifier = Modifier.padding(bottom = Space.md),
                )
            }
        }

        // Whether the patch is on by default.
        itemGroup {
            item { shape ->
                GroupedItem(
                    stringResource(Res.string.patch_default),
                    shape,
                    detail = stringResource(
                        if (match.spec.enabledByDefault) Res.string.patch_default_on
                        else Res.string.patch_default_off,
                    ),
                    icon = Icons.circleCheck,
                )
            }
        }

        // This header is always added, even if the patch is not universal and declares no targets.
        pageSection(Res.string.patch_works_with)
        itemGroup {
            if (match.universal) {
                // The lambda's `it` is the row shape, the same value the other rows name `shape`.
                item { GroupedItem(stringResource(Res.string.patch_any_version), it, icon = Icons.asterisk) }
            }
            match.declared.forEach { target ->
                item { shape ->
                    val look = apps[target.`package`] ?: AppLook(target.`package`, target.`package`)
                    GroupedItem(
                        look.name,
                        shape,
                        detail = target.versions.joinToString()
                            .ifEmpty { stringResource(Res.string.patch_any_version) },
                        start = { AppIcon(look, Sizes.appIconSm) },
                    )
                }
            }
        }

        // The options header and group are both skipped when the patch has no options.
        if (match.spec.options.isNotEmpty()) {
            pageSection(Res.string.patch_options)
            itemGroup {
                match.spec.options.forEach { option ->
                    item { shape ->
                        GroupedItem(
                            option.title,
                            shape,
                            detail = option.description.ifEmpty { null },
                            icon = Icons.settings,
                        )
                    }
                }
            }
        }
    }
}
