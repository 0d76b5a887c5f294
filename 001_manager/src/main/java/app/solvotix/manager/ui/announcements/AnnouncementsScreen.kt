/*
 * Renders one announcement on a settings-style page, driven by the feed state its view model
 * exposes. Loading shows a skeleton, a failed load shows a message with the error's description,
 * and a loaded feed is searched for the entry whose id matches the view model's. A match is
 * expanded into list items by the private announcement extension, while no match reuses the
 * failure message without detail. Both message states offer the same retry action, which calls the
 * view model's retry.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.solvotix.manager.data.Announcement
import app.solvotix.manager.data.AnnouncementFeed
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.announcement_by
import app.solvotix.manager.resources.announcement_title
import app.solvotix.manager.resources.announcements_failed
import app.solvotix.manager.resources.try_again
import app.solvotix.manager.ui.describe
import app.solvotix.manager.ui.components.DialogAction
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.StateMessage
import app.solvotix.manager.ui.settings.SettingsPage
import app.solvotix.manager.ui.theme.Sizes
import app.solvotix.manager.ui.theme.Space
import org.jetbrains.compose.resources.stringResource

/** Shows the announcement whose id matches the view model's, taken from the loaded feed. */
@Composable
fun AnnouncementScreen(viewModel: AnnouncementViewModel, onBack: () -> Unit) {
    // Collection pauses while the lifecycle is below STARTED, so the screen only reacts to feed
    // changes while visible.
    val feed by viewModel.feed.collectAsStateWithLifecycle()
    val failed = stringResource(Res.string.announcements_failed)
    // Built once per composition and shared by both message states, so either one re-requests the
    // feed.
    val retry = DialogAction(stringResource(Res.string.try_again), viewModel::retry)
    SettingsPage(title = stringResource(Res.string.announcement_title), onBack = onBack) {
        when (val current = feed) {
            AnnouncementFeed.Loading -> item { BlockSkeleton() }
            is AnnouncementFeed.Failed -> item {
                StateMessage(
                    Icons.megaphone,
                    failed,
                    current.error.describe(),
                    primary = retry,
                )
            }
            is AnnouncementFeed.Loaded -> {
                // Yields null when the list is empty or no id matches; with duplicate ids only the
                // first entry is shown.
                val found = current.announcements.firstOrNull { it.id == viewModel.id }
                if (found != null) {
                    announcement(found)
                } else {
                    // A missing id reuses the failure text with a null detail, since there is no
                    // error to describe.
                    item {
                        StateMessage(
                            Icons.megaphone,
                            failed,
                            null,
                            primary = retry,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Adds list items in a fixed order: level and meta row, title, then content and author only when
 * present.
 */
private fun LazyListScope.announcement(announcement: Announcement) {
    item {
        // One tint colours both the level icon and the meta text so they read as a single label.
        val tintColor = tint(announcement.level)
        Row(horizontalArrangement = Arrangement.spacedBy(Space.sm), verticalAlignment = Alignment.CenterVertically) {
            // The null content description leaves the icon to the adjacent meta text for
            // accessibility.
            Icon(announcement.level.icon, null, Modifier.size(Sizes.iconSm), tintColor)
            Text(meta(announcement), color = tintColor, style = MaterialTheme.typography.labelLarge)
        }
    }
    item {
        Text(
            announcement.title,
            Modifier.padding(top = Space.sm),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.headlineSmall,
        )
    }
    // Null or blank content adds no item, so no empty padded gap appears between title and author.
    announcement.content?.takeIf { it.isNotBlank() }?.let { content ->
        item {
            // Wrapping lets the reader select and copy the body text.
            SelectionContainer(modifier = Modifier.padding(top = Space.md)) {
                Text(content, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyLarge)
            }
        }
    }
    // The author line is added only when the author is non-null.
    announcement.author?.let { author ->
        item {
            Text(
                stringResource(Res.string.announcement_by, author),
                Modifier.padding(top = Space.lg),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
