/*
 * Renders a pending update as an app card whose supporting line comes from the update's status, or
 * from its reason when no status is set. The trailing slot holds a start button or a spinner.
 * Tapping the card calls onOpen, while the button calls onUpdate, so opening and starting stay
 * separate actions.
 */
package app.solvotix.manager.ui.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.solvotix.manager.UpdateReason
import app.solvotix.manager.UpdateStatus
import app.solvotix.manager.data.ResolveProgress
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.artifact_installing
import app.solvotix.manager.resources.home_update_check
import app.solvotix.manager.resources.home_update_patches
import app.solvotix.manager.resources.home_update_patching
import app.solvotix.manager.resources.home_update_stopped
import app.solvotix.manager.resources.home_update_version
import app.solvotix.manager.resources.home_update_waiting
import app.solvotix.manager.resources.run_preparing
import app.solvotix.manager.ui.ShownUpdate
import app.solvotix.manager.ui.downloadProgress
import app.solvotix.manager.ui.updateAction
import app.solvotix.manager.ui.components.AppCard
import app.solvotix.manager.ui.components.Button
import app.solvotix.manager.ui.components.ButtonSize
import app.solvotix.manager.ui.components.Spinner
import org.jetbrains.compose.resources.stringResource

/**
 * An update, styled as any other card. The whole card opens it; the button starts it.
 */
@Composable
fun AppUpdateCard(
    update: ShownUpdate,
    onUpdate: () -> Unit,
    onOpen: () -> Unit,
    modifier: Modifier = Modifier,
    /** Highlight it as the selected card. */
    selected: Boolean = false,
) =
    AppCard(
        look = update.look,
        supporting = supporting(update),
        onOpen = onOpen,
        modifier = modifier,
        selected = selected,
    ) {
        // Only a startable update gets a button; anything else shows a spinner.
        if (update.startable) Button(
            label = stringResource(updateAction(update)),
            onClick = onUpdate,
            size = ButtonSize.Medium,
        ) else Spinner()
    }

/** What the update is, or where it stands. */
@Composable
private fun supporting(update: ShownUpdate): String {
    // Copying status into a local val lets the is-branches below smart-cast it, for example to
    // read progress.
    val status = update.status
    // The when has no else branch, so a new UpdateStatus or UpdateReason subtype stops compilation
    // here until it gets its own text.
    return when (status) {
        // A null status means the update has not begun, so the line says why it is offered:
        // patches alone, or a new version name.
        null -> when (val reason = update.update.reason) {
            UpdateReason.Patches -> stringResource(Res.string.home_update_patches)
            is UpdateReason.Version -> stringResource(Res.string.home_update_version, reason.versionName)
            // One resource fits both.
            is UpdateReason.Original -> stringResource(Res.string.home_update_version, reason.versionName)
        }
        UpdateStatus.Waiting -> stringResource(Res.string.home_update_waiting)
        is UpdateStatus.Preparing -> when (val progress = status.progress) {
            // A generic preparing label shows until a download starts; after that,
            // downloadProgress formats the live transfer instead.
            ResolveProgress.Preparing -> stringResource(Res.string.run_preparing)
            is ResolveProgress.Downloading -> downloadProgress(progress.transfer)
        }
        // Patching and Installing each show a fixed text; a Failed status shows the check text
        // only when humanCheck is set, and the stopped text otherwise.
        UpdateStatus.Patching -> stringResource(Res.string.home_update_patching)
        UpdateStatus.Installing -> stringResource(Res.string.artifact_installing)
        is UpdateStatus.Failed -> stringResource(
            if (update.humanCheck != null) Res.string.home_update_check else Res.string.home_update_stopped
        )
    }
}
