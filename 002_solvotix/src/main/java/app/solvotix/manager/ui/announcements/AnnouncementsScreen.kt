/*
 * Builds the details page for one announcement from the view model's state flow, which is
 * collected with lifecycle awareness. Each state change rebuilds a LazyListScope content lambda
 * that SettingsPage renders under a fixed title. Loading shows a single spinner item. Failed shows
 * a message whose button calls the view model's retry. Loaded emits separate items for the level
 * and metadata row, the title, then the body and author only when present.
 */
package app.solvotix.manager.ui.announcements

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.announcement_by
import app.solvotix.manager.resources.announcement_title
import app.solvotix.manager.resources.announcements_failed
import app.solvotix.manager.resources.try_again
import app.solvotix.manager.ui.describe
import app.solvotix.manager.ui.components.DialogAction
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.MarkdownText
import app.solvotix.manager.ui.components.Loading
import app.solvotix.manager.ui.components.StateMessage
import app.solvotix.manager.ui.settings.SettingsPage
import app.solvotix.manager.ui.theme.Sizes
import app.solvotix.manager.ui.theme.Space
import org.jetbrains.compose.resources.stringResource

/**
 * The full announcement details page: the title, its level, who it is from, and the body
 * rendered as markdown.
 */
@Composable
fun AnnouncementScreen(
    viewModel: AnnouncementViewModel,
    onBack: () -> Unit,
) {
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    // These strings are resolved here, in composable scope, because the list builder lambda below
    // is not composable and can only capture them.
    val failed = stringResource(Res.string.announcements_failed)
    val tryAgain = stringResource(Res.string.try_again)
    // Keyed on the view model, so the bound retry reference is reused across recompositions and is
    // only recreated if a different view model is passed in.
    val retry = remember(viewModel) { viewModel::retry }
    val retryAction = DialogAction(tryAgain, retry)
    val title = stringResource(Res.string.announcement_title)
    // The lambda reads uiState when the list is built, so each new state yields a fresh set of
    // items instead of a merge with the old ones.
    val content: LazyListScope.() -> Unit = {
        when (val current = uiState) {
            AnnouncementState.Loading -> item { Loading() }
            is AnnouncementState.Failed ->
                item {
                    StateMessage(
                        icon = Icons.megaphone,
                        title = failed,
                        body = current.error?.let { describe(it) },
                        action = retryAction,
                    )
                }
            is AnnouncementState.Loaded -> announcement(current.news)
        }
    }
    SettingsPage(title, onBack, content = content)
}

/**
 * Draws the announcement: its level and metadata, the title, the markdown body if there is one,
 * and the author if known.
 */
private fun LazyListScope.announcement(news: UpdateItem.News) {
    val announcement = news.announcement
    item {
        // Computed once so the icon and the metadata text share the same colour.
        val tint = announcement.level.tint()
        // Level icon beside the metadata line, both in the level's tint.
        Row(
            horizontalArrangement = Arrangement.spacedBy(Space.sm),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = announcement.level.icon,
                contentDescription = null,
                modifier = Modifier.size(Sizes.iconSm),
                tint = tint,
            )
            Text(
                text = announcement.meta(),
                color = tint,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
    item {
        Text(
            text = announcement.title,
            modifier = Modifier.padding(top = Space.sm),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.headlineSmall,
        )
    }
    // A null body adds no item, so the author line comes right after the title.
    news.body?.let { body ->
        item {
            // Selectable so the body text can be copied.
            SelectionContainer(modifier = Modifier.padding(top = Space.md)) {
                MarkdownText(body)
            }
        }
    }
    // Without an author the list ends at the title or the body.
    announcement.author?.let { author ->
        item {
            Text(
                text = stringResource(Res.string.announcement_by, author),
                modifier = Modifier.padding(top = Space.lg),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
