/*
 * Renders the home-screen status cards for a manager update, a bundle update in progress, an
 * available bundle offer and a finished bundle update. Each public card turns its data or current
 * phase into a title and a supporting string. It then passes them, with an optional trailing
 * action and an optional row below, to the private StatusCard, which draws the shared rounded
 * surface. ProgressBar fills that lower row for downloads and installs. The cards keep no state of
 * their own: they read the phase from the objects passed in on each recomposition and report taps
 * only through the caller's callbacks.
 */
package app.solvotix.manager.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalUriHandler
import app.solvotix.manager.ManagerVersion
import app.solvotix.manager.data.Bundle
import app.solvotix.manager.data.BundleOffer
import app.solvotix.manager.data.BundleUpdate
import app.solvotix.manager.data.BundleUpdatePhase
import app.solvotix.manager.data.ManagerUpdate
import app.solvotix.manager.data.ManagerUpdatePhase
import app.solvotix.manager.data.WhatsNew
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.bundle_available
import app.solvotix.manager.resources.bundle_updated
import app.solvotix.manager.resources.bundle_updating
import app.solvotix.manager.resources.bundle_updating_supporting
import app.solvotix.manager.resources.bundle_whats_new
import app.solvotix.manager.resources.cancel
import app.solvotix.manager.resources.dismiss
import app.solvotix.manager.resources.try_again
import app.solvotix.manager.resources.update
import app.solvotix.manager.resources.update_available
import app.solvotix.manager.resources.update_current
import app.solvotix.manager.resources.update_download
import app.solvotix.manager.resources.update_failed
import app.solvotix.manager.resources.update_installing
import app.solvotix.manager.ui.describe
import app.solvotix.manager.ui.downloadProgress
import app.solvotix.manager.ui.components.Button
import app.solvotix.manager.ui.components.ButtonSize
import app.solvotix.manager.ui.components.ButtonStyle
import app.solvotix.manager.ui.components.IconButton
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.ItemText
import app.solvotix.manager.ui.theme.Radius
import app.solvotix.manager.ui.theme.Space
import org.jetbrains.compose.resources.stringResource

/**
 * Card for a manager update: the available release, download progress while downloading, and an
 * install, download, cancel or retry action depending on the phase.
 */
@Composable
fun UpdateCard(
    update: ManagerUpdate,
    installable: Boolean,
    onInstall: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read here in the composable body, because the button's click lambda is not composable and
    // cannot read a CompositionLocal itself.
    val uriHandler = LocalUriHandler.current
    // Copying the phase into a local val lets each branch below smart-cast it and reach transfer
    // or error.
    val phase = update.phase
    // Headline and supporting text for each phase.
    val (title, supporting) =
        when (phase) {
            is ManagerUpdatePhase.Available ->
                stringResource(Res.string.update_available, update.version) to
                    stringResource(Res.string.update_current, ManagerVersion)

            is ManagerUpdatePhase.Downloading ->
                stringResource(Res.string.update_available, update.version) to
                    downloadProgress(phase.transfer)

            is ManagerUpdatePhase.Installing ->
                stringResource(Res.string.update_available, update.version) to
                    stringResource(Res.string.update_installing)

            is ManagerUpdatePhase.Failed -> stringResource(Res.string.update_failed) to describe(phase.error)
        }
    // Only the Downloading phase emits anything in the lower slot, so the Available, Installing
    // and Failed cards have no progress row.
    StatusCard(
        title = title,
        supporting = supporting,
        modifier = modifier,
        below = { if (phase is ManagerUpdatePhase.Downloading) ProgressBar(phase.transfer.fraction) },
        action = {
            when (phase) {
                // When installable the action installs in place; otherwise it opens the release page.
                is ManagerUpdatePhase.Available -> {
                    // For example, installable = false picks the download label, and the click
                    // opens update.releaseUrl with the external-link icon shown.
                    val label = stringResource(if (installable) Res.string.update else Res.string.update_download)
                    // The click lambda checks installable again when tapped, so the label and the
                    // action always come from the same flag value of this composition.
                    Button(
                        label,
                        { if (installable) onInstall() else uriHandler.openUri(update.releaseUrl) },
                        size = ButtonSize.Medium,
                        // External-link icon only on the download path.
                        icon = if (!installable) Icons.externalLink else null,
                    )
                }
                is ManagerUpdatePhase.Downloading -> {
                    // A text-style button with the default size, so cancelling looks lighter than
                    // the main actions. It only calls onCancel and leaves the phase change to the
                    // caller.
                    Button(stringResource(Res.string.cancel), onCancel, style = ButtonStyle.Text)
                }

                is ManagerUpdatePhase.Installing -> {
                    // No action while installing.
                }

                is ManagerUpdatePhase.Failed -> {
                    // Retry calls the same onInstall callback that the installable Available
                    // branch uses.
                    Button(stringResource(Res.string.try_again), onInstall, size = ButtonSize.Medium)
                }
            }
        },
    )
}

/**
 * Card for a bundle update in progress, mirroring [UpdateCard].
 */
@Composable
fun BundleUpdateCard(update: BundleUpdate, modifier: Modifier = Modifier) {
    // Captured locally for the same smart-cast reason as in UpdateCard.
    val phase = update.phase
    // The when has no else branch, so as an expression it needs Downloading and Installing to
    // cover every BundleUpdatePhase.
    val (title, supporting) =
        when (phase) {
            is BundleUpdatePhase.Downloading ->
                stringResource(Res.string.bundle_updating, update.name, update.version) to
                    downloadProgress(phase.transfer)

            is BundleUpdatePhase.Installing ->
                stringResource(Res.string.bundle_updating, update.name, update.version) to
                    stringResource(Res.string.bundle_updating_supporting)
        }
    // No action or onClick is passed, so this card has no button and does not respond to taps.
    StatusCard(
        title = title,
        supporting = supporting,
        modifier = modifier,
        // Downloading shows the transfer's fraction; otherwise the bar is indeterminate.
        below = { ProgressBar((phase as? BundleUpdatePhase.Downloading)?.transfer?.fraction) },
    )
}

/** The shared body-row progress bar: exact when [fraction] is known, indeterminate while waiting. */
@Composable
private fun ProgressBar(fraction: Float?) {
    // A null fraction selects the overload without progress, which animates continuously instead
    // of showing a fixed fill.
    if (fraction == null) {
        // Rounded stroke caps keep both bars visually the same apart from their fill.
        LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), strokeCap = StrokeCap.Round)
    } else {
        // The lambda overload reads fraction on a 0 to 1 scale: 0.25 fills a quarter of the track.
        LinearProgressIndicator({ fraction }, modifier = Modifier.fillMaxWidth(), strokeCap = StrokeCap.Round)
    }
}

/**
 * Card offering an available bundle version: tapping the card opens its details, the "Update"
 * button starts the update.
 */
@Composable
fun BundleOfferCard(
    offer: BundleOffer,
    onUpdate: () -> Unit,
    onOpen: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The title combines the offer's name with its release version, and the supporting text is the
    // same fixed string that WhatsNewCard uses. A tap on the card goes to onOpen, while the Update
    // button goes to onUpdate.
    StatusCard(
        title = stringResource(Res.string.bundle_available, offer.name, offer.release.version),
        supporting = stringResource(Res.string.bundle_whats_new),
        modifier = modifier,
        onClick = onOpen,
        action = { Button(stringResource(Res.string.update), onUpdate, size = ButtonSize.Medium) },
    )
}

/**
 * Card announcing that [bundle] was updated to [WhatsNew.version]: tapping it opens the changes,
 * and dismissing is an explicit button.
 */
@Composable
fun WhatsNewCard(
    bundle: Bundle,
    whatsNew: WhatsNew,
    onOpen: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) = StatusCard(
    title = stringResource(Res.string.bundle_updated, bundle.name, whatsNew.version),
    supporting = stringResource(Res.string.bundle_whats_new),
    modifier = modifier,
    onClick = onOpen,
    action = {
        IconButton(Icons.close, stringResource(Res.string.dismiss), onDismiss)
    },
)

/** The shared status card: a headline [ItemText], a trailing [action], and an optional [below] row. */
@Composable
private fun StatusCard(
    title: String,
    supporting: String,
    modifier: Modifier,
    onClick: (() -> Unit)? = null,
    below: @Composable () -> Unit = {},
    action: @Composable () -> Unit = {},
) {
    // One shape object serves both the clip and the Surface, so the surface and the tap ripple
    // share the same rounded corners.
    val shape = RoundedCornerShape(Radius.lg)
    // clip comes before clickable in the chain, so the ripple is cut to the rounded shape. The
    // caller's modifier is applied first, and the card then fills the width it is given.
    Surface(
        // The whole card is the tap target when [onClick] is set.
        modifier = modifier.fillMaxWidth().clip(shape).then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        shape = shape,
        color = MaterialTheme.colorScheme.surfaceContainer,
    ) {
        // The padding sits inside the Surface, so the padded edge is still part of the tap area.
        Column(
            modifier = Modifier.padding(Space.xl),
            verticalArrangement = Arrangement.spacedBy(Space.md),
            horizontalAlignment = Alignment.Start,
        ) {
            // spacedBy only adds gaps between children that are actually emitted, so an empty
            // action adds no trailing space.
            Row(
                horizontalArrangement = Arrangement.spacedBy(Space.md),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the text whatever width the action leaves over, so a long title
                // wraps instead of pushing the button out of the row.
                ItemText(title, supporting, modifier = Modifier.weight(1f))
                // When the action slot is empty, the text takes the full width of the row.
                action()
            }
            // Optional row under the headline, such as a progress bar.
            below()
        }
    }
}
