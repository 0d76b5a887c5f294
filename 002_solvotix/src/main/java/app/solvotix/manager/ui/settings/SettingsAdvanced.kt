/*
 * Builds the advanced block of a lazy settings list and a dialog for editing the server URL.
 * advancedSection adds a section header and one grouped block of rows. The server row shows the
 * current URL and leaves editing to the caller through onEditServer. The switches show values from
 * settings but write only through the view model setters. ServerDialog edits a local copy of the
 * URL and gives it back only through onSave, while the caller decides when the dialog is shown or
 * closed.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import app.solvotix.manager.data.DefaultServerUrl
import app.solvotix.manager.data.Settings
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.cancel
import app.solvotix.manager.resources.save
import app.solvotix.manager.resources.settings_advanced
import app.solvotix.manager.resources.settings_manager_prereleases
import app.solvotix.manager.resources.settings_manager_prereleases_supporting
import app.solvotix.manager.resources.settings_server
import app.solvotix.manager.resources.settings_server_body
import app.solvotix.manager.resources.settings_server_default
import app.solvotix.manager.resources.settings_server_label
import app.solvotix.manager.resources.settings_system_installer
import app.solvotix.manager.resources.settings_system_installer_supporting
import app.solvotix.manager.ui.components.Dialog
import app.solvotix.manager.ui.components.DialogAction
import app.solvotix.manager.ui.components.GroupedItem
import app.solvotix.manager.ui.components.IconButton
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.SwitchItem
import app.solvotix.manager.ui.components.TextField
import app.solvotix.manager.ui.components.itemGroup
import org.jetbrains.compose.resources.stringResource

/**
 * Switch states come from the settings argument, so a toggle shows its new position only after
 * updated Settings are passed in again.
 */
fun LazyListScope.advancedSection(viewModel: SettingsViewModel, settings: Settings, onEditServer: () -> Unit) {
    pageSection(Res.string.settings_advanced)
    itemGroup {
        // The lambda parameter it is passed on as each row's shape, and the server row's
        // supporting text shows the URL exactly as stored.
        item { GroupedItem(title = stringResource(Res.string.settings_server), shape = it, icon = Icons.globe, supporting = settings.serverUrl, onClick = onEditServer) { Icon(Icons.chevronRight, contentDescription = null) } }
        item {
            SwitchItem(
                title = stringResource(Res.string.settings_manager_prereleases),
                checked = settings.managerPrereleases, onCheckedChange = viewModel::setManagerPrereleases, shape = it,
                supporting = stringResource(Res.string.settings_manager_prereleases_supporting),
                icon = Icons.download,
            )
        }
        // This row is added only when installs is true, so otherwise the group holds two rows.
        if (viewModel.installs) item {
            SwitchItem(
                title = stringResource(Res.string.settings_system_installer),
                checked = settings.useSystemInstaller, onCheckedChange = viewModel::setUseSystemInstaller, shape = it,
                supporting = stringResource(Res.string.settings_system_installer_supporting),
                icon = Icons.`package`,
            )
        }
    }
}

@Composable
fun ServerDialog(current: String, onSave: (String) -> Unit, onDismiss: () -> Unit) {
    // The initial value comes from current only once, so a later change to current does not reset
    // text the user is typing, and the edit survives configuration changes.
    var url by rememberSaveable { mutableStateOf(current) }
    Dialog(
        onDismiss = onDismiss, icon = Icons.globe,
        title = stringResource(Res.string.settings_server), message = stringResource(Res.string.settings_server_body),
        actions = listOf(
            DialogAction(stringResource(Res.string.cancel), onDismiss),
            DialogAction(stringResource(Res.string.save), { onSave(url) }, enabled = url.isNotBlank()),
        ),
    ) {
        // Tapping reset sets url to DefaultServerUrl, which also hides the button. Nothing is
        // stored until Save is pressed.
        TextField(
            value = url, onValueChange = { url = it },
            label = stringResource(Res.string.settings_server_label),
            modifier = Modifier.fillMaxWidth(),
            keyboardType = KeyboardType.Uri,
            // The reset button is only shown while the URL differs from the default one
            trailingIcon = if (url != DefaultServerUrl) {
                { IconButton(Icons.retry, stringResource(Res.string.settings_server_default), { url = DefaultServerUrl }) }
            } else null,
        )
    }
}
