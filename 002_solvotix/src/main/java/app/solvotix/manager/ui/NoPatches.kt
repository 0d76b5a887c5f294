/*
 * Chooses what to show when there are no patches: an update prompt, a failure message with a retry
 * action, or a loading indicator.
 */
package app.solvotix.manager.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.no_patches_failed_title
import app.solvotix.manager.resources.no_patches_update_body
import app.solvotix.manager.resources.no_patches_update_title
import app.solvotix.manager.resources.try_again
import app.solvotix.manager.ui.components.DialogAction
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.Loading
import app.solvotix.manager.ui.components.StateMessage
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun NoPatches(
    updateRequired: Boolean,
    failure: Throwable?,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) = when {
    // The update case is checked first, so a required update hides any failure. For example,
    // updateRequired true with a non-null failure still shows the download message.
    updateRequired -> StateMessage(
        Icons.download,
        stringResource(Res.string.no_patches_update_title),
        stringResource(Res.string.no_patches_update_body),
        modifier,
    )
    // Only a failure gets a Try again action, wired to onRetry. With neither condition met, the
    // content is treated as still loading.
    failure != null -> StateMessage(
        Icons.warning,
        stringResource(Res.string.no_patches_failed_title),
        describe(failure),
        modifier,
        action = DialogAction(stringResource(Res.string.try_again), onRetry),
    )
    else -> Loading(modifier)
}
