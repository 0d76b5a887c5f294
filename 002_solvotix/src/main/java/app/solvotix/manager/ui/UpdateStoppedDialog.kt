package app.solvotix.manager.ui

import androidx.compose.runtime.Composable
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.close
import app.solvotix.manager.resources.try_again
import app.solvotix.manager.resources.update_stopped_title
import app.solvotix.manager.ui.components.Dialog
import app.solvotix.manager.ui.components.DialogAction
import app.solvotix.manager.ui.components.Icons
import org.jetbrains.compose.resources.stringResource

/**
 * Tells the user that the update of [update] stopped with [error].
 *
 * "Try again" closes the dialog through [onDismiss] and then calls [onRetry]; "Close" only calls
 * [onDismiss].
 */
@Composable
fun UpdateStoppedDialog(
    update: ShownUpdate,
    error: Exception,
    onRetry: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Dismissing outside the buttons calls onDismiss alone, like Close, so it never retries.
    Dialog(
        title = stringResource(Res.string.update_stopped_title, update.update.app.name),
        message = describe(error),
        icon = Icons.circleAlert,
        actions = listOf(
            DialogAction(stringResource(Res.string.close), onDismiss),
            DialogAction(stringResource(Res.string.try_again), {
                // onDismiss runs before onRetry in the same click, so the retry never starts while
                // this dialog is still shown.
                onDismiss()
                onRetry()
            }),
        ),
        onDismiss = onDismiss,
    )
}
