/*
 * Builds the updates page from the view model's state and places it inside a SettingsPage. Loading
 * shows a spinner row, Failed shows a message with a retry action, and Loaded shows either an
 * empty message or the items. The first Expanded items are drawn in full by ExpandedUpdate, and
 * the rest go under an "earlier" section as grouped rows drawn by UpdateRow. The key and route
 * extensions give each item a list key and a destination. Every tap passes that route to onOpen,
 * and the route is compared with LocalDetailRoute so the matching grouped row is marked selected.
 */
package app.solvotix.manager.ui.announcements

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.stringResource

import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.announcement_meta
import app.solvotix.manager.resources.settings_updates
import app.solvotix.manager.resources.try_again
import app.solvotix.manager.resources.update_prerelease
import app.solvotix.manager.resources.update_release
import app.solvotix.manager.resources.update_release_title
import app.solvotix.manager.resources.updates_earlier
import app.solvotix.manager.resources.updates_empty
import app.solvotix.manager.resources.updates_failed
import app.solvotix.manager.resources.updates_patches
import app.solvotix.manager.resources.app_name
import app.solvotix.manager.ui.describe
import app.solvotix.manager.ui.localDate
import app.solvotix.manager.ui.components.DialogAction
import app.solvotix.manager.ui.components.GroupedItem
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.MarkdownText
import app.solvotix.manager.ui.components.StateMessage
import app.solvotix.manager.ui.components.itemGroup
import app.solvotix.manager.ui.nav.Route
import app.solvotix.manager.ui.nav.LocalDetailRoute
import app.solvotix.manager.ui.settings.LoadingRow
import app.solvotix.manager.ui.settings.ReleaseCard
import app.solvotix.manager.ui.settings.SettingsPage
import app.solvotix.manager.ui.settings.pageSection
import app.solvotix.manager.ui.theme.Radius
import app.solvotix.manager.ui.theme.Sizes
import app.solvotix.manager.ui.theme.Space

/** The five most recent updates render in full; the rest collapse into the earlier list. */
private const val Expanded = 5

/**
 * Releases and announcements in one list. The first few items are expanded; the rest collapse
 * to grouped rows. Any item opens its detail page.
 */
@Composable
fun UpdatesScreen(
    viewModel: UpdatesViewModel,
    onBack: () -> Unit,
    onOpen: (Route) -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least started, so a
    // hidden screen does not keep receiving state.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // This is the detail route currently shown, or null when the local value is not a Route. It is
    // used only to mark the matching grouped row as selected.
    val open = LocalDetailRoute.current as? Route
    // These strings are resolved during composition so they can serve as remember keys below. A
    // locale change gives new strings, which rebuilds the list content.
    val failed = stringResource(Res.string.updates_failed)
    val empty = stringResource(Res.string.updates_empty)
    // The retry action calls viewModel.retry and is passed to the failure message as its button.
    val retry = DialogAction(stringResource(Res.string.try_again), viewModel::retry)

    // The builder is remembered, so SettingsPage receives the same lambda until the state,
    // strings, retry action, callback or open route changes. Any change to those keys produces a
    // fresh builder.
    val content: LazyListScope.() -> Unit = remember(state, failed, retry, empty, onOpen, open) {
        {
            when (val current = state) {
                // Loading is matched by equality, while Failed and Loaded are matched by type
                // because they carry data.
                UpdatesState.Loading -> item { LoadingRow() }
                is UpdatesState.Failed -> item {
                    StateMessage(Icons.megaphone, failed, describe(current.error), action = retry)
                }
                is UpdatesState.Loaded -> if (current.items.isEmpty()) {
                    item { StateMessage(Icons.megaphone, empty, null) }
                } else {
                    // With 7 items, indices 0 to 4 render expanded. Index 0 gets Space.xs top
                    // padding and the other four get Space.md, so the first card sits closer to
                    // the page top.
                    current.items.take(Expanded).forEachIndexed { index, update ->
                        item(key = update.key) {
                            ExpandedUpdate(
                                update = update,
                                onOpen = onOpen,
                                modifier = Modifier.padding(top = if (index == 0) Space.xs else Space.md),
                            )
                        }
                    }

                    // With 7 items this leaves 2 earlier rows. With 5 or fewer it is empty, and
                    // neither the section header nor the group is emitted.
                    val earlier = current.items.drop(Expanded)
                    if (earlier.isNotEmpty()) {
                        pageSection(Res.string.updates_earlier)
                        // Each row inside the group receives its shape from itemGroup and passes
                        // it to UpdateRow.
                        itemGroup {
                            earlier.forEach { update ->
                                item(update.key) { shape ->
                                    UpdateRow(update, shape, open, onOpen)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // SettingsPage hosts the builder and the back action under the updates title.
    SettingsPage(
        title = stringResource(Res.string.settings_updates),
        onBack = onBack,
        content = content,
    )
}

/** Stable identity for list keys. */
private val UpdateItem.key: String
    get() = when (this) {
        is UpdateItem.News -> "news-${announcement.id}"
        is UpdateItem.Release -> "${source?.id ?: "manager"}-${entry.note.version}"
    }

/** The destination an item opens to. */
private val UpdateItem.route: Route
    get() = when (this) {
        is UpdateItem.News -> Route.Announcement(announcement.id)
        is UpdateItem.Release -> Route.Release(bundleId = source?.id, version = entry.note.version)
    }

/** Release title naming the app or the patches, with the version. */
@Composable
private fun UpdateItem.Release.title(): String = stringResource(
    Res.string.update_release_title,
    stringResource(if (source == null) Res.string.app_name else Res.string.updates_patches),
    entry.note.version,
)

/** A recent update shown in full: announcements with tinted icon, title and notes, releases as a card. */
@Composable
private fun ExpandedUpdate(
    update: UpdateItem,
    onOpen: (Route) -> Unit,
    modifier: Modifier,
) {
    // Announcements get a clickable surface, and releases reuse ReleaseCard with a computed title.
    // The clip comes before clickable, which keeps the press ripple inside the rounded corners.
    when (update) {
        is UpdateItem.News -> Surface(
            modifier = modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(Radius.lg))
                .clickable { onOpen(update.route) },
            shape = RoundedCornerShape(Radius.lg),
            color = MaterialTheme.colorScheme.surfaceContainer,
        ) {
            // The inner padding and spacing separate the header row, the title and the optional
            // notes.
            Column(
                modifier = Modifier.padding(Space.xl),
                verticalArrangement = Arrangement.spacedBy(Space.md),
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(Space.sm),
                ) {
                    // The icon is decorative next to the meta text, so it has no content
                    // description. Both the icon and the text use the level's tint so they match.
                    Icon(
                        imageVector = update.announcement.level.icon,
                        contentDescription = null,
                        modifier = Modifier.size(Sizes.iconSm),
                        tint = update.announcement.level.tint(),
                    )
                    Text(
                        text = update.announcement.meta(),
                        color = update.announcement.level.tint(),
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
                Text(
                    text = update.announcement.title,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleLarge,
                )
                // When the announcement has no body, the card shows only the header row and the
                // title.
                update.body?.let { MarkdownText(it) }
            }
        }

        is UpdateItem.Release -> ReleaseCard(
            entry = update.entry,
            modifier = modifier,
            title = update.title(),
            onClick = { onOpen(update.route) },
        )
    }
}

/** An older update as a compact grouped row. */
@Composable
private fun UpdateRow(
    update: UpdateItem,
    shape: Shape,
    open: Route?,
    onOpen: (Route) -> Unit,
) {
    // A row counts as selected when the open detail route equals this item's route. This
    // highlights the entry whose detail page is currently shown.
    when (update) {
        is UpdateItem.News -> GroupedItem(
            title = update.announcement.title,
            shape = shape,
            supporting = update.announcement.meta(),
            icon = update.announcement.level.icon,
            iconTint = update.announcement.level.tint(),
            selected = open == update.route,
            onClick = { onOpen(update.route) },
        ) {
            // The trailing chevron is decorative and only signals that the row opens a detail
            // page.
            Icon(Icons.chevronRight, contentDescription = null)
        }

        is UpdateItem.Release -> GroupedItem(
            title = update.title(),
            shape = shape,
            supporting = stringResource(
                Res.string.announcement_meta,
                stringResource(if (update.prerelease) Res.string.update_prerelease else Res.string.update_release),
                localDate(update.createdAt),
            ),
            icon = if (update.source == null) Icons.phone else Icons.layers,
            selected = open == update.route,
            onClick = { onOpen(update.route) },
        ) {
            // A release row shows a phone icon when there is no source (the app itself) and a
            // layers icon otherwise. Its supporting line combines prerelease or release with the
            // local creation date.
            Icon(Icons.chevronRight, contentDescription = null)
        }
    }
}
