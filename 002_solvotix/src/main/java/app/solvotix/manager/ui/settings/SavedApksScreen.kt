/*
 * Renders a settings page for saved downloads: a switch bound to the view model's keepDownloads
 * setting, then either an empty state or a grouped list of saved items with delete buttons. The
 * screen keeps no state of its own. It reads two view-model flows and sends every toggle and
 * delete straight back to the view model, so the page redraws only when those flows emit.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.saved_delete
import app.solvotix.manager.resources.saved_in_use
import app.solvotix.manager.resources.saved_item
import app.solvotix.manager.resources.saved_keep
import app.solvotix.manager.resources.saved_keep_supporting
import app.solvotix.manager.resources.settings_saved
import app.solvotix.manager.ui.byteSize
import app.solvotix.manager.ui.versionLabel
import app.solvotix.manager.ui.components.GroupedItem
import app.solvotix.manager.ui.components.IconButton
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.SwitchItem
import app.solvotix.manager.ui.components.itemGroup
import app.solvotix.manager.ui.theme.Space
import org.jetbrains.compose.resources.stringResource

@Composable
fun SavedApksScreen(
    viewModel: SavedApksViewModel,
    onBack: () -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
    // updates pause when the screen is not visible.
    val settings by viewModel.settings.collectAsStateWithLifecycle()
    val rows by viewModel.rows.collectAsStateWithLifecycle()

    SettingsPage(title = stringResource(Res.string.settings_saved), onBack = onBack) {
        itemGroup {
            item {
                // The group supplies the shape through `it`, and it is passed on so this lone
                // switch item takes its place in the group.
                SwitchItem(
                    title = stringResource(Res.string.saved_keep),
                    supporting = stringResource(Res.string.saved_keep_supporting),
                    checked = settings.keepDownloads,
                    onCheckedChange = viewModel::setKeepDownloads,
                    shape = it,
                    icon = Icons.download,
                )
            }
        }
        // An empty rows list shows EmptyState instead of the group, so no empty group is drawn.
        if (rows.isEmpty()) {
            item { EmptyState() }
        } else {
            itemGroup(Space.md) {
                // Each row's supporting text picks the in-use or plain string from row.inUse and
                // fills both strings with the version label and formatted size. Delete calls
                // remove right away, with no confirmation step on this screen.
                rows.forEach { row ->
                    item(row.apk.id) { shape ->
                        GroupedItem(
                            shape = shape,
                            title = row.apk.name,
                            supporting = stringResource(
                                if (row.inUse) Res.string.saved_in_use else Res.string.saved_item,
                                versionLabel(row.apk.versionName),
                                row.apk.sizeBytes.byteSize(),
                            ),
                            icon = Icons.`package`,
                            trailing = {
                                IconButton(
                                    icon = Icons.trash,
                                    contentDescription = stringResource(
                                        Res.string.saved_delete,
                                        row.apk.name,
                                    ),
                                    onClick = { viewModel.remove(row.apk) },
                                )
                            },
                        )
                    }
                }
            }
        }
    }
}
