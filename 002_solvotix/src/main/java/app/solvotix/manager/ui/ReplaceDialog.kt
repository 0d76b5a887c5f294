/*
 * Shows a warning confirm dialog titled with the app name. Confirming calls onReplace, and
 * dismissing calls onDismiss.
 */
package app.solvotix.manager.ui

import androidx.compose.runtime.Composable
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.replace_action
import app.solvotix.manager.resources.replace_body
import app.solvotix.manager.resources.replace_body_newer
import app.solvotix.manager.resources.replace_title
import app.solvotix.manager.ui.components.ConfirmDialog
import app.solvotix.manager.ui.components.Icons
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun ReplaceDialog(appName: String, newer: Boolean, onReplace: () -> Unit, onDismiss: () -> Unit) {
    // newer selects the body text: true uses replace_body_newer and false uses replace_body. Both
    // receive appName as their format argument.
    ConfirmDialog(
        title = stringResource(Res.string.replace_title, appName),
        body = stringResource(if (newer) Res.string.replace_body_newer else Res.string.replace_body, appName),
        icon = Icons.warning,
        confirm = stringResource(Res.string.replace_action),
        onConfirm = onReplace,
        onDismiss = onDismiss,
    )
}
