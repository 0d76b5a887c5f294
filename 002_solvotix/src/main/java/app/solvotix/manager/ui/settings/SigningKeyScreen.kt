/*
 * Renders the settings page for a signing key from two view-model flows, key and importing, and
 * turns taps into view-model calls. The fingerprint row and the export and reset entries appear
 * only while key is non-null, and the import entry is always listed. Export and reset dialogs open
 * from local saveable flags that their rows set. The import password dialog shows whenever
 * importing is non-null, so pickKeystore, cancelImport and import on the view model decide when it
 * opens and closes. PasswordDialog keeps the typed text and passes it to whichever confirm
 * callback its caller supplies.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.cancel
import app.solvotix.manager.resources.save
import app.solvotix.manager.resources.settings_signing
import app.solvotix.manager.resources.signing_export
import app.solvotix.manager.resources.signing_export_body
import app.solvotix.manager.resources.signing_export_supporting
import app.solvotix.manager.resources.signing_export_title
import app.solvotix.manager.resources.signing_fingerprint
import app.solvotix.manager.resources.signing_import
import app.solvotix.manager.resources.signing_import_body
import app.solvotix.manager.resources.signing_import_supporting
import app.solvotix.manager.resources.signing_import_title
import app.solvotix.manager.resources.signing_password
import app.solvotix.manager.resources.signing_reset
import app.solvotix.manager.resources.signing_reset_body
import app.solvotix.manager.resources.signing_reset_supporting
import app.solvotix.manager.resources.signing_reset_title
import app.solvotix.manager.ui.rememberClipboardCopy
import app.solvotix.manager.ui.components.Dialog
import app.solvotix.manager.ui.components.DialogAction
import app.solvotix.manager.ui.components.GroupedItem
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.ConfirmDialog
import app.solvotix.manager.ui.components.TextField
import app.solvotix.manager.ui.components.itemGroup
import app.solvotix.manager.ui.theme.Space
import app.solvotix.manager.ui.theme.extendedTypography

import org.jetbrains.compose.resources.stringResource

/**
 * Settings screen for the manager's signing key: shows the key's fingerprint (tap to copy)
 * and offers export, import and reset of the key.
 */
@Composable
fun SigningKeyScreen(
    viewModel: SigningKeyViewModel,
    onBack: () -> Unit,
) {
    // Both flows are collected with lifecycle awareness, so the screen stops collecting while its
    // lifecycle is below STARTED and shows the latest values when it resumes.
    val key by viewModel.key.collectAsStateWithLifecycle()
    val importing by viewModel.importing.collectAsStateWithLifecycle()
    val copyToClipboard = rememberClipboardCopy()
    // rememberSaveable keeps these flags across configuration changes, so an open export or reset
    // dialog is shown again after, for example, a rotation.
    var exporting by rememberSaveable { mutableStateOf(false) }
    var resetting by rememberSaveable { mutableStateOf(false) }
    val fingerprintLabel = stringResource(Res.string.signing_fingerprint)

    SettingsPage(title = stringResource(Res.string.settings_signing), onBack = onBack) {
        // A delegated property cannot be smart-cast, so the key is copied into a local val. Its
        // null checks then hold inside the item lambdas, and both groups read the same value in
        // one composition.
        val shownKey = key
        if (shownKey == null) {
            // While there is no key, the empty state replaces the fingerprint row; the actions
            // group below still renders.
            item(content = signingEmptyState)
        } else {
            itemGroup {
                item { shape ->
                    GroupedItem(
                        title = fingerprintLabel,
                        shape = shape,
                        supporting = shownKey.fingerprint,
                        supportingStyle = MaterialTheme.extendedTypography.monoSmall,
                        supportingLines = 1,
                        icon = Icons.Key,
                        onClick = { copyToClipboard(fingerprintLabel) { shownKey.fingerprint } },
                        trailing = { Icon(Icons.Copy, contentDescription = null) },
                    )
                }
            }
        }

        // With no key, this group holds only the import row; with a key, the rows are export,
        // import and reset in that order.
        itemGroup(top = Space.md) {
            if (shownKey != null) {
                item { shape ->
                    GroupedItem(
                        title = stringResource(Res.string.signing_export),
                        shape = shape,
                        supporting = stringResource(Res.string.signing_export_supporting),
                        icon = Icons.Upload,
                        onClick = { exporting = true },
                    )
                }
            }
            item { shape ->
                GroupedItem(
                    title = stringResource(Res.string.signing_import),
                    shape = shape,
                    supporting = stringResource(Res.string.signing_import_supporting),
                    icon = Icons.Download,
                    onClick = viewModel::pickKeystore,
                )
            }
            if (shownKey != null) {
                item { shape ->
                    GroupedItem(
                        title = stringResource(Res.string.signing_reset),
                        shape = shape,
                        supporting = stringResource(Res.string.signing_reset_supporting),
                        icon = Icons.Trash,
                        titleColor = MaterialTheme.colorScheme.error,
                        onClick = { resetting = true },
                    )
                }
            }
        }
    }

    if (exporting) {
        // The flag is cleared before export is called, so the dialog leaves composition whatever
        // export does with the password.
        PasswordDialog(
            headline = stringResource(Res.string.signing_export_title),
            body = stringResource(Res.string.signing_export_body),
            confirm = stringResource(Res.string.save),
            onDismiss = { exporting = false },
            onConfirm = { password ->
                exporting = false
                viewModel.export(password)
            },
        )
    }

    // Only whether importing is null matters here; its value is unused. Dismiss and confirm both
    // go to the view model, so the dialog stays open until the view model clears importing.
    importing?.let {
        PasswordDialog(
            headline = stringResource(Res.string.signing_import_title),
            body = stringResource(Res.string.signing_import_body),
            confirm = stringResource(Res.string.signing_import),
            onDismiss = viewModel::cancelImport,
            onConfirm = viewModel::import,
        )
    }

    if (resetting) {
        // Confirm clears the flag and then calls reset. Dismiss only clears the flag, leaving the
        // key untouched.
        ConfirmDialog(
            title = stringResource(Res.string.signing_reset_title),
            body = stringResource(Res.string.signing_reset_body),
            icon = Icons.Warning,
            confirm = stringResource(Res.string.signing_reset),
            onConfirm = {
                resetting = false
                viewModel.reset()
            },
            onDismiss = { resetting = false },
        )
    }
}

/** A password prompt shared by the export and import flows. */
@Composable
private fun PasswordDialog(
    headline: String,
    body: String,
    confirm: String,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // The password survives rotation while the dialog is open. Once the dialog leaves composition
    // its saved state is dropped, so each new export or import prompt starts empty.
    var password by rememberSaveable { mutableStateOf("") }
    Dialog(
        title = headline,
        message = body,
        icon = Icons.Key,
        actions = listOf(
            DialogAction(stringResource(Res.string.cancel), onDismiss),
            DialogAction(confirm, { onConfirm(password) }, enabled = password.isNotEmpty()),
        ),
        onDismiss = onDismiss,
    ) {
        // singleLine keeps the entry to one line, so the password cannot include line breaks typed
        // through this field.
        TextField(
            value = password,
            onValueChange = { password = it },
            label = stringResource(Res.string.signing_password),
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
        )
    }
}
