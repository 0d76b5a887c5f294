/*
 * Run-screen footer composables that turn the current run stage and the view model's busy task
 * into action buttons. RunFooter only places whatever action it is given; RunAction decides which
 * buttons to show. While a run is still in progress it offers a cancel button, and after a failure
 * it offers a retry. Once the run is done it shows a column: one primary button (open, mount or
 * deliver), a share button, and sometimes an install-instead button. The buttons that start a task
 * stay disabled while any task is busy.
 */
package app.solvotix.manager.ui.run

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.stringResource

import app.solvotix.manager.platform.ArtifactAction
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.cancel
import app.solvotix.manager.resources.run_install_instead
import app.solvotix.manager.resources.run_mount
import app.solvotix.manager.resources.run_mount_anyway
import app.solvotix.manager.resources.run_mounting
import app.solvotix.manager.resources.run_open
import app.solvotix.manager.resources.try_again
import app.solvotix.manager.ui.ArtifactTask
import app.solvotix.manager.ui.deliverLabel
import app.solvotix.manager.ui.deliverIcon
import app.solvotix.manager.ui.shareLabel
import app.solvotix.manager.ui.components.Button
import app.solvotix.manager.ui.components.ButtonStyle
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.theme.Layout
import app.solvotix.manager.ui.theme.Space
import app.solvotix.sdk.InstallMethod

/**
 * Full-width footer that pins the page's primary action to the bottom edge,
 * padded clear of the system navigation bar.
 */
@Composable
fun RunFooter(action: @Composable () -> Unit) {
    // Modifiers apply in order, so the Layout.margin and Space.sm padding is added inside the
    // navigation-bar inset instead of overlapping it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.navigationBars)
            .padding(
                start = Layout.margin,
                top = Space.sm,
                end = Layout.margin,
                bottom = Space.sm,
            ),
    ) { action() }
}

@Composable
fun RunAction(
    state: RunState,
    viewModel: RunViewModel,
    onClose: () -> Unit,
    onInstallInstead: () -> Unit,
) {
    // Collected with lifecycle awareness. A null job means no task is running, and the task
    // buttons below use that to decide whether they are enabled.
    val job by viewModel.tasks.busy.collectAsStateWithLifecycle()
    val busy = job?.task
    val kind = viewModel.artifactKind
    val fill = Modifier.fillMaxWidth()

    when (state.stage) {

        // Cancel while the run is still in progress.
        is RunStage.Preparing,
        is RunStage.Patching,
        ->
            Button(stringResource(Res.string.cancel), onClose, fill, ButtonStyle.Outlined, icon = Icons.close)

        is RunStage.Failed ->
            Button(stringResource(Res.string.try_again), viewModel::retry, fill, icon = Icons.retry)

        is RunStage.Done -> Column(verticalArrangement = Arrangement.spacedBy(Space.sm)) {
            // The first matching branch wins. An artifact with installedAs set but a kind other
            // than Install skips the open button and falls through to the mount or deliver check.
            when {
                // Already installed: offer to open it.
                state.installedAs != null && kind == ArtifactAction.Kind.Install ->
                    Button(
                        stringResource(Res.string.run_open), viewModel::open, fill,
                        icon = Icons.externalLink,
                    )
                viewModel.installMethod == InstallMethod.MOUNT -> {
                    // While mounting, the button is disabled and its icon spins.
                    val mounting = busy == ArtifactTask.Mount
                    Button(
                        stringResource(
                            when {
                                // Label priority: an active mount hides the "anyway" wording even
                                // when state.leftOut is non-empty.
                                mounting -> Res.string.run_mounting
                                // A non-empty leftOut list switches the label to run_mount_anyway.
                                // The same flag is passed to deliverLabel for the deliver button
                                // below.
                                state.leftOut.isNotEmpty() -> Res.string.run_mount_anyway
                                else -> Res.string.run_mount
                            },
                        ),
                        { viewModel.tasks.mount(viewModel.build) }, fill,
                        icon = Icons.layers, enabled = busy == null, spin = mounting,
                    )
                }
                else -> Button(
                    kind.deliverLabel(busy == ArtifactTask.Deliver, state.leftOut.isNotEmpty()),
                    { viewModel.tasks.deliver(viewModel.build) }, fill,
                    icon = kind.deliverIcon, enabled = busy == null,
                    spin = busy == ArtifactTask.Deliver,
                )
            }
            // Share is always offered, as a text button.
            Button(
                kind.shareLabel(), { viewModel.tasks.share(viewModel.build) }, fill,
                ButtonStyle.Text, enabled = busy == null, spin = busy == ArtifactTask.Share,
            )
            // Shown only when state.unmountable has entries and nothing is installed yet. It has
            // no enabled flag, so it stays tappable while a task is busy.
            if (state.unmountable.isNotEmpty() && state.installedAs == null)
                Button(stringResource(Res.string.run_install_instead), onInstallInstead, fill, ButtonStyle.Text)
        }
    }
}
