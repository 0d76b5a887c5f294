/*
 * Shows one patch source as a settings page, with a details block first and then its patches
 * grouped by app and narrowed by the search query and an app filter. SourceScreen collects the
 * view model's flows and passes values and callbacks down to Details, AppFilters and the group
 * rows; every change goes back through the view model's setters. Three saveable flags pick which
 * overlay is drawn after the page: the signer dialog, the apps sheet or the remove confirmation.
 * When the bundle flow yields null, the screen draws nothing and calls onBack. Choosing an app in
 * the sheet sets the filter and then scrolls the shared list state to PatchesIndex.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.Dp
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.solvotix.manager.data.Bundle
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.app_patches
import app.solvotix.manager.resources.close
import app.solvotix.manager.resources.home_patches
import app.solvotix.manager.resources.patches_for_any
import app.solvotix.manager.resources.patches_no_match
import app.solvotix.manager.resources.patches_search
import app.solvotix.manager.resources.remove
import app.solvotix.manager.resources.source_apps
import app.solvotix.manager.resources.source_apps_and_any
import app.solvotix.manager.resources.source_apps_body
import app.solvotix.manager.resources.source_apps_count
import app.solvotix.manager.resources.source_enabled
import app.solvotix.manager.resources.source_enabled_off
import app.solvotix.manager.resources.source_filter
import app.solvotix.manager.resources.source_filter_all
import app.solvotix.manager.resources.source_from
import app.solvotix.manager.resources.source_official
import app.solvotix.manager.resources.source_official_body
import app.solvotix.manager.resources.source_official_supporting
import app.solvotix.manager.resources.source_official_title
import app.solvotix.manager.resources.source_prereleases
import app.solvotix.manager.resources.source_prereleases_supporting
import app.solvotix.manager.resources.source_remove
import app.solvotix.manager.resources.source_remove_body
import app.solvotix.manager.resources.source_remove_title
import app.solvotix.manager.resources.source_signer
import app.solvotix.manager.resources.source_signer_body
import app.solvotix.manager.resources.source_signer_title
import app.solvotix.manager.resources.source_updates_off
import app.solvotix.manager.resources.source_version
import app.solvotix.manager.resources.source_version_none
import app.solvotix.manager.ui.fingerprint
import app.solvotix.manager.ui.components.AppIcon
import app.solvotix.manager.ui.components.Button
import app.solvotix.manager.ui.components.ButtonStyle
import app.solvotix.manager.ui.components.ConfirmDialog
import app.solvotix.manager.ui.components.Dialog
import app.solvotix.manager.ui.components.DialogAction
import app.solvotix.manager.ui.components.GroupedItem
import app.solvotix.manager.ui.components.IconBadge
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.ItemGroup
import app.solvotix.manager.ui.components.SearchBar
import app.solvotix.manager.ui.components.Sheet
import app.solvotix.manager.ui.components.StateMessage
import app.solvotix.manager.ui.components.SwitchItem
import app.solvotix.manager.ui.components.itemGroup
import app.solvotix.manager.ui.nav.LocalDetailRoute
import app.solvotix.manager.ui.nav.Route
import app.solvotix.manager.ui.theme.Sizes
import app.solvotix.manager.ui.theme.Space
import app.solvotix.manager.ui.theme.extendedTypography

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

// Index of the patch list in the page, below the details item.
private const val PatchesIndex = 1

/** A patch source: its details and settings, then its patches grouped by app. */
@Composable
fun SourceScreen(
    viewModel: SourceViewModel,
    onBack: () -> Unit,
    onOpen: (Route) -> Unit,
) {
    // Each flow is collected only while the lifecycle is at least STARTED, and the screen
    // recomposes whenever any of them emits; matching and groups may be null until the view model
    // has produced them.
    val bundle by viewModel.bundle.collectAsStateWithLifecycle()
    val groups by viewModel.groups.collectAsStateWithLifecycle()
    val matching by viewModel.matching.collectAsStateWithLifecycle()
    val query by viewModel.query.collectAsStateWithLifecycle()
    val filter by viewModel.filter.collectAsStateWithLifecycle()
    // The route open in the detail pane, to mark what is selected.
    val open = LocalDetailRoute.current
    // These flags outlive rotation and process recreation because rememberSaveable stores them, so
    // an open dialog or sheet is shown again afterwards; each overlay clears only its own flag.
    var removing by rememberSaveable { mutableStateOf(false) }
    var explainingSigner by rememberSaveable { mutableStateOf(false) }
    var browsingApps by rememberSaveable { mutableStateOf(false) }
    // Both the page and the apps sheet's chooser use this list state, so choosing an app can
    // scroll the page the sheet was opened from.
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    // Copying the delegated state into a local lets Kotlin smart-cast it to non-null for the rest
    // of the function, including the overlays and the lambdas that capture current.id.
    val current = bundle
    // With no bundle there is nothing to show. LaunchedEffect keyed on Unit calls onBack once for
    // as long as this branch stays composed, instead of calling it during composition on every
    // recomposition.
    if (current == null) {
        LaunchedEffect(Unit) { onBack() }
        return
    }
    SettingsPage(
        title = current.name,
        onBack = onBack,
        listState = listState,
        actions = {
            SearchBar(
                query = query,
                onQueryChange = viewModel::setQuery,
                placeholder = stringResource(Res.string.patches_search),
                modifier = Modifier.weight(1f),
            )
        },
    ) {
        // Details is the first item of the list, so it sits at index 0, ahead of everything that
        // the scroll to PatchesIndex targets.
        item {
            Details(
                current = current,
                groups = groups,
                releasesOpen = open is Route.Releases,
                onReleases = { onOpen(Route.Releases(current.id)) },
                onSigner = { explainingSigner = true },
                onApps = { browsingApps = true },
                onEnabled = viewModel::setEnabled,
                onPrereleases = viewModel::setPrereleases,
                onRemove = { removing = true },
            )
        }
        pageSection(Res.string.app_patches)
        // The catalogue: app filters, then the matching patches grouped by app.
        val shown = matching
        // A null matching list means the catalogue is not ready yet, so a spinner takes the place
        // of both the filter chips and the groups.
        if (shown == null) {
            item { CircularProgressIndicator() }
        } else {
            item { AppFilters(shown, filter, viewModel::setFilter) }
            // A group is dropped when the filter's shows check rejects it or when it has no
            // patches left. The query can empty a group, and such a group would otherwise leave a
            // header with a count of 0.
            val visible = shown.filter { filter.shows(it) && it.patches.isNotEmpty() }
            // The no-match message shows the trimmed query. The filter chips stay above it, so the
            // user can still change the filter from here.
            if (visible.isEmpty()) {
                item {
                    StateMessage(
                        Icons.Search,
                        stringResource(Res.string.patches_no_match, query.trim()),
                        null,
                    )
                }
            }
            // The any-app group has no package, so its key part is the empty string: its header
            // key is "group:" and its patch keys start with "/". Lazy list keys must be unique, so
            // this relies on each package name occurring once across the groups and each patch id
            // once within a group.
            visible.forEach { group ->
                val groupKey = group.app?.packageName ?: ""
                item(key = "group:$groupKey") { GroupHeader(group) }
                itemGroup {
                    // A row is selected when the detail pane holds a Route.Patch with the same
                    // patch id. The safe cast gives null for any other route, so then no row is
                    // selected.
                    group.patches.forEach { patch ->
                        item("$groupKey/${patch.spec.id}") { shape ->
                            GroupedItem(
                                title = patch.spec.name,
                                shape = shape,
                                supporting = patch.spec.description.ifEmpty { null },
                                icon = Icons.Patch,
                                selected = (open as? Route.Patch)?.patchId == patch.spec.id,
                                onClick = { onOpen(Route.Patch(current.id, patch.spec.id)) },
                                trailing = { Icon(Icons.ChevronRight, contentDescription = null) },
                            )
                        }
                    }
                }
            }
        }
    }

    // The signer dialog gets the bundle that was already checked for null above, so it can read
    // official, name and id directly.
    if (explainingSigner) {
        SignerDialog(bundle = current, onDismiss = { explainingSigner = false })
    }
    // Null groups give an empty sheet. On a choice the sheet is closed first, then the filter is
    // set, and only then is the suspending scrollToItem launched in the composition's scope,
    // because it cannot run directly in a click callback.
    if (browsingApps) {
        AppsSheet(
            groups = groups.orEmpty(),
            onDismiss = { browsingApps = false },
            onChoose = {
                browsingApps = false
                viewModel.setFilter(it)
                // Bring the filtered patch list into view.
                scope.launch { listState.scrollToItem(PatchesIndex) }
            },
        )
    }
    // Confirming goes straight to the view model's remove. Only a dismiss request resets the flag
    // here.
    if (removing) {
        ConfirmDialog(
            title = stringResource(Res.string.source_remove_title, current.name),
            body = stringResource(Res.string.source_remove_body),
            icon = Icons.Trash,
            confirm = stringResource(Res.string.remove),
            onConfirm = viewModel::remove,
            onDismissRequest = { removing = false },
        )
    }
}

// The app a group is for, by name — or that any app takes it.
@Composable
private fun name(group: PatchGroup) = group.app?.name ?: stringResource(Res.string.patches_for_any)

/**
 * Builds one "All" chip whose count is the sum over every group passed in, then one chip per
 * group. For example, groups holding 3 and 2 patches give All (5), then chips of 3 and 2. A chip
 * shows as selected when its option equals current, so this depends on AppFilter equality. Its
 * toString is the LazyRow key, and duplicate keys make a lazy list throw, so each option's text
 * must be distinct.
 */
@Composable
private fun AppFilters(
    groups: List<PatchGroup>,
    current: AppFilter,
    onChange: (AppFilter) -> Unit,
) {
    // The caller passes the matching groups, so these counts follow the current query and not the
    // source's full catalogue.
    val all = groups.sumOf { it.patches.size }
    val options = buildList {
        add(AppFilter.All to stringResource(Res.string.source_filter, stringResource(Res.string.source_filter_all), all))
        groups.forEach {
            // The any-app group becomes Only(null). The apps sheet builds the same value for that
            // group, so a choice made in either place selects the same chip.
            add(AppFilter.Only(it.app?.packageName) to stringResource(Res.string.source_filter, name(it), it.patches.size))
        }
    }
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(Space.sm),
    ) {
        items(options, key = { it.first.toString() }) { (option, label) ->
            FilterChip(
                selected = current == option,
                onClick = { onChange(option) },
                label = { Text(label) },
            )
        }
    }
}

@Composable
private fun GroupHeader(group: PatchGroup) {
    // The name takes the remaining width through weight(1f), which pushes the patch count to the
    // trailing edge even when the name is short.
    Row(
        modifier = Modifier.padding(top = Space.lg, bottom = Space.xs),
        horizontalArrangement = Arrangement.spacedBy(Space.md),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        GroupIcon(group, size = Sizes.iconMd)
        Text(
            text = name(group),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.titleSmall,
            color = MaterialTheme.colorScheme.onSurface,
        )
        Text(
            text = group.patches.size.toString(),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/** A group's app icon, or a layers badge for patches that take any app. */
@Composable
private fun GroupIcon(
    group: PatchGroup,
    size: Dp,
) = when (val app = group.app) {
    // Patches that take any app have no app whose icon could be drawn, so a generic badge of the
    // same size keeps the rows aligned.
    null -> IconBadge(Icons.Layers, size = size)
    else -> AppIcon(app, size = size)
}

/** Every app the source has patches for; choosing one filters the patch list. */
@Composable
private fun AppsSheet(
    groups: List<PatchGroup>,
    onDismiss: () -> Unit,
    onChoose: (AppFilter) -> Unit,
) {
    Sheet(
        title = stringResource(Res.string.source_apps),
        onDismissRequest = onDismiss,
        supporting = stringResource(Res.string.source_apps_body),
    ) {
        ItemGroup {
            // Lists every group it is given, including any with no patches. Each row shows a
            // pluralized patch count, and a tap returns the same Only(packageName) value that the
            // matching chip uses.
            groups.forEach { group ->
                item { shape ->
                    GroupedItem(
                        title = name(group),
                        shape = shape,
                        supporting = pluralStringResource(
                            Res.plurals.home_patches,
                            group.patches.size,
                            group.patches.size,
                        ),
                        leading = {
                            GroupIcon(group, size = Sizes.appIconSm)
                        },
                        onClick = { onChoose(AppFilter.Only(group.app?.packageName)) },
                        trailing = { Icon(Icons.ChevronRight, contentDescription = null) },
                    )
                }
            }
        }
    }
}

/** Who signed this source, with its full fingerprint. */
@Composable
private fun SignerDialog(
    bundle: Bundle,
    onDismiss: () -> Unit,
) {
    // The title and body change with official. Only the non-official body names the source, and
    // both cases show the same full-fingerprint text below.
    Dialog(
        onDismissRequest = onDismiss,
        title = stringResource(
            if (bundle.official) Res.string.source_official_title else Res.string.source_signer_title,
        ),
        buttons = listOf(
            DialogAction(
                stringResource(Res.string.close),
                onDismiss,
            ),
        ),
        icon = Icons.ShieldCheck,
        supporting = if (bundle.official) {
            stringResource(Res.string.source_official_body)
        } else {
            stringResource(Res.string.source_signer_body, bundle.name)
        },
    ) {
        // The whole fingerprint, never abbreviated.
        Text(
            text = bundle.id.fingerprint(bundle.id.length),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.extendedTypography.monoSmall,
        )
    }
}

@Composable
private fun Details(
    current: Bundle,
    groups: List<PatchGroup>?,
    releasesOpen: Boolean,
    onReleases: () -> Unit,
    onSigner: () -> Unit,
    onApps: () -> Unit,
    onEnabled: (Boolean) -> Unit,
    onPrereleases: (Boolean) -> Unit,
    onRemove: () -> Unit,
) {
    val uriHandler = LocalUriHandler.current
    val link = current.origin.takeIf {
        it.startsWith("https://") || it.startsWith("http://")
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(Space.xs),
    ) {
        ItemGroup {
            item { shape ->
                SwitchItem(
                    title = stringResource(Res.string.source_enabled),
                    checked = current.enabled,
                    onChange = onEnabled,
                    shape = shape,
                    supporting = if (current.enabled) {
                        null
                    } else {
                        stringResource(Res.string.source_enabled_off)
                    },
                    icon = Icons.Patch,
                )
            }
            // When the source follows updates, this row shows the installed version, or the none
            // string when the version is null, and opens the releases route. Otherwise it shows
            // the updates-off text and has no click action or chevron.
            item { shape ->
                GroupedItem(
                    title = stringResource(Res.string.source_version),
                    shape = shape,
                    supporting = if (current.followsUpdates) {
                        current.version ?: stringResource(Res.string.source_version_none)
                    } else {
                        stringResource(Res.string.source_updates_off)
                    },
                    icon = Icons.Package,
                    selected = releasesOpen,
                    // Only a source that follows updates has releases to open.
                    onClick = if (current.followsUpdates) onReleases else null,
                    trailing = if (current.followsUpdates) {
                        { Icon(Icons.ChevronRight, contentDescription = null) }
                    } else {
                        null
                    },
                )
            }
            // The prerelease switch exists only for sources that follow updates, so the number of
            // items in this group, and with it the shapes ItemGroup hands out, changes with that
            // setting.
            if (current.followsUpdates) {
                item { shape ->
                    SwitchItem(
                        title = stringResource(Res.string.source_prereleases),
                        checked = current.prereleases,
                        onChange = onPrereleases,
                        shape = shape,
                        supporting = stringResource(Res.string.source_prereleases_supporting),
                        icon = Icons.Download,
                    )
                }
            }
            // The click lambda is remembered with the handler and the link as keys, so it keeps
            // the same identity across recompositions until either of them changes.
            item { shape ->
                GroupedItem(
                    title = stringResource(Res.string.source_from),
                    shape = shape,
                    supporting = current.origin,
                    icon = Icons.Source,
                    onClick = link?.let { remember(uriHandler, it) { { uriHandler.openUri(it) } } },
                    trailing = if (link != null) {
                        { Icon(Icons.ChevronRight, contentDescription = null) }
                    } else {
                        null
                    },
                )
            }
            // Official sources show a fixed supporting text in body style. Other sources show the
            // fingerprint in monospace with fingerprint's default argument, while the signer
            // dialog passes the id's full length instead.
            item { shape ->
                GroupedItem(
                    title = stringResource(
                        if (current.official) {
                            Res.string.source_official
                        } else {
                            Res.string.source_signer
                        },
                    ),
                    shape = shape,
                    supporting = if (current.official) {
                        stringResource(Res.string.source_official_supporting)
                    } else {
                        current.id.fingerprint()
                    },
                    supportingStyle = if (current.official) {
                        MaterialTheme.typography.bodyMedium
                    } else {
                        MaterialTheme.extendedTypography.monoSmall
                    },
                    icon = Icons.ShieldCheck,
                    onClick = onSigner,
                    trailing = { Icon(Icons.ChevronRight, contentDescription = null) },
                )
            }
            // Until the groups are known this row is left out instead of showing a count.
            if (groups != null) {
                item { shape ->
                    val apps = groups.count { it.app != null }
                    val count = pluralStringResource(Res.plurals.source_apps_count, apps, apps)
                    GroupedItem(
                        title = stringResource(Res.string.source_apps),
                        shape = shape,
                        supporting = if (groups.any { it.app == null }) {
                            stringResource(Res.string.source_apps_and_any, count)
                        } else {
                            count
                        },
                        icon = Icons.Phone,
                        onClick = onApps,
                        trailing = { Icon(Icons.ChevronRight, contentDescription = null) },
                    )
                }
            }
        }
        // Official sources get no remove button, so the remove confirmation can only be opened for
        // other sources.
        if (!current.official) {
            Button(
                stringResource(Res.string.source_remove),
                style = ButtonStyle.Outlined,
                icon = Icons.Trash,
                destructive = true,
                onClick = onRemove,
                modifier = Modifier.fillMaxWidth().padding(top = Space.md),
            )
        }
    }
}
