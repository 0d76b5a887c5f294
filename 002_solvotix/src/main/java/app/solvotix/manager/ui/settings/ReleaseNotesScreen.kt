/*
 * Renders the settings-area release-note screens: a what's-new page for an updated bundle, a list
 * of all releases with a check button, and a single-release page. Each screen collects view-model
 * flows with lifecycle awareness and passes lazy-list items to SettingsPage. Loading, failure and
 * empty results become StateMessage items, and the retry action calls viewModel.load. Loaded
 * entries go through releaseCards, which emits one ReleaseCard per entry, keyed by version.
 * ReleaseCard shows a title, an optional local date, and either a markdown body or a no-notes
 * placeholder.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.stringResource
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.bundle_updated
import app.solvotix.manager.resources.release_no_notes
import app.solvotix.manager.resources.releases_check
import app.solvotix.manager.resources.releases_failed
import app.solvotix.manager.resources.releases_title
import app.solvotix.manager.resources.try_again
import app.solvotix.manager.resources.whats_new_gone
import app.solvotix.manager.resources.whats_new_title
import app.solvotix.manager.ui.describe
import app.solvotix.manager.ui.localDate
import app.solvotix.manager.ui.components.ButtonStyle
import app.solvotix.manager.ui.components.Button
import app.solvotix.manager.ui.components.DialogAction
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.MarkdownText
import app.solvotix.manager.ui.components.StateMessage
import app.solvotix.manager.ui.theme.Radius
import app.solvotix.manager.ui.theme.Space

@Composable
fun WhatsNewScreen(viewModel: WhatsNewViewModel, onBack: () -> Unit) {
    // Read once as a plain property, not collected as a flow. When it is null the page shows only
    // the gone message, and the body flow is ignored.
    val entry = viewModel.whatsNew
    // While this is still null, the page shows only the heading, with no cards below it.
    val body by viewModel.entries.collectAsStateWithLifecycle()
    val gone = stringResource(Res.string.whats_new_gone)
    SettingsPage(
        title = stringResource(Res.string.whats_new_title),
        onBack = onBack,
    ) {
        if (entry == null)
            item { StateMessage(Icons.layers, gone) }
        else {
            item {
                // The heading fills the bundle_updated string with the bundle name and the new
                // version. A null name becomes an empty string, so the format always gets two
                // arguments.
                Text(
                    stringResource(Res.string.bundle_updated, viewModel.name.orEmpty(), entry.version),
                    style = MaterialTheme.typography.headlineSmall,
                    color = MaterialTheme.colorScheme.onSurface,
                )
            }
            // leadGap is false because the heading already sits above the cards, so every card,
            // including the first, gets Space.md top padding.
            body?.let { releaseCards(it, leadGap = false) }
        }
    }
}

@Composable
fun ReleasesScreen(viewModel: ReleasesViewModel, onBack: () -> Unit) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Tracks a running check separately from state, so the top button can show its spinner while
    // the list stays visible.
    val checking by viewModel.checking.collectAsStateWithLifecycle()
    val failed = stringResource(Res.string.releases_failed)
    val none = stringResource(Res.string.release_no_notes)
    // Built on every composition and bound to load, which refetches the list. The top button calls
    // check instead.
    val retry = DialogAction(stringResource(Res.string.try_again), viewModel::load)
    SettingsPage(
        title = stringResource(Res.string.releases_title),
        onBack = onBack,
        action = {
            Button(
                label = stringResource(Res.string.releases_check),
                onClick = viewModel::check,
                style = ButtonStyle.Tonal,
                icon = Icons.refresh,
                loading = checking,
                modifier = Modifier.weight(1f),
            )
        },
    ) {
        // Binding state to s lets the Failed and Loaded branches smart-cast to read error and
        // entries.
        when (val s = state) {
            ReleasesState.Loading -> item { ReleaseLoadingItem() }
            is ReleasesState.Failed -> item {
                StateMessage(
                    Icons.layers,
                    failed,
                    body = describe(s.error),
                    action = retry,
                )
            }
            is ReleasesState.Loaded -> {
                // An empty loaded list shows the no-notes message rather than a blank page.
                if (s.entries.isEmpty()) item {
                    StateMessage(Icons.layers, none)
                } else {
                    // With leadGap true, the first card gets the smaller Space.xs top gap and the
                    // rest get Space.md.
                    releaseCards(s.entries, leadGap = true)
                }
            }
        }
    }
}

/**
 * Shares ReleasesViewModel and its state with ReleasesScreen, but takes its page title from the
 * caller and offers no check action.
 */
@Composable
fun ReleaseScreen(
    viewModel: ReleasesViewModel,
    title: String,
    onBack: () -> Unit,
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val failed = stringResource(Res.string.releases_failed)
    val retry = DialogAction(stringResource(Res.string.try_again), viewModel::load)
    SettingsPage(
        title = title,
        onBack = onBack,
    ) {
        when (val s = state) {
            ReleasesState.Loading -> item { ReleaseLoadingItem() }
            is ReleasesState.Failed -> item {
                StateMessage(
                    Icons.layers,
                    failed,
                    body = describe(s.error),
                    action = retry,
                )
            }
            // An empty result means the requested release wasn't found, so it is shown as a failure.
            is ReleasesState.Loaded ->
                if (s.entries.isEmpty()) item {
                    // There is no error to describe here, so only the failed text and the retry
                    // action are shown.
                    StateMessage(
                        Icons.layers,
                        failed,
                        action = retry,
                    )
                } else
                    releaseCards(s.entries, leadGap = true)
        }
    }
}

/**
 * Keys come from note.version, so versions must be unique within entries, because a lazy list
 * rejects duplicate item keys.
 */
private fun LazyListScope.releaseCards(entries: List<ReleaseEntry>, leadGap: Boolean) {
    entries.forEachIndexed { i, entry ->
        item(key = entry.note.version) {
            // Worked example with leadGap true: i = 0 gets Space.xs and i = 1 gets Space.md. With
            // leadGap false, both get Space.md.
            ReleaseCard(entry, modifier = Modifier.padding(top = if (leadGap && i == 0) Space.xs else Space.md))
        }
    }
}

@Composable
fun ReleaseCard(
    entry: ReleaseEntry,
    modifier: Modifier = Modifier,
    title: String = entry.note.version,
    onClick: (() -> Unit)? = null,
) {
    // The card is clickable only when onClick is given. Clipping to the same rounded shape first
    // keeps the click ripple inside the corners.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clip(RoundedCornerShape(Radius.lg)).clickable(onClick = onClick) else Modifier),
        shape = RoundedCornerShape(Radius.lg),
        color = MaterialTheme.colorScheme.surfaceContainer,
    ) {
        Column(
            modifier = Modifier.padding(Space.xl),
            verticalArrangement = Arrangement.spacedBy(Space.md),
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(Space.md), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    title,
                    style = MaterialTheme.typography.titleLarge,
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.weight(1f),
                )
                // When createdAt is empty, the date text is skipped entirely and the title fills
                // the row through its weight.
                if (entry.note.createdAt.isNotEmpty()) {
                    Text(
                        localDate(entry.note.createdAt),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            // Copied to a local so the null check below smart-casts body to non-null for
            // MarkdownText.
            val body = entry.body
            if (body == null) {
                Text(
                    stringResource(Res.string.release_no_notes),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            } else {
                // Lets the user select and copy the rendered release notes.
                SelectionContainer {
                    MarkdownText(body)
                }
            }
        }
    }
}
