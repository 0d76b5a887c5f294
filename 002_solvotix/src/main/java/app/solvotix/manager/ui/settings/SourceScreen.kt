/*
 * Builds the settings screen for one patch source by collecting the view model's state flows and
 * laying out a details block, then the patch list, under a search bar. User actions go back to the
 * view model through its setters, or leave the screen through onOpen with a Route. Three saveable
 * flags decide whether the signer dialog, the apps sheet or the remove confirmation is drawn after
 * the page. The detail route from LocalDetailRoute marks which row or patch is open. The details
 * item must stay first, because the apps sheet scrolls to index PatchesIndex to reach the patches.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.solvotix.manager.data.Bundle
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.close
import app.solvotix.manager.resources.patches_search
import app.solvotix.manager.resources.remove
import app.solvotix.manager.resources.source_apps
import app.solvotix.manager.resources.source_apps_and_any
import app.solvotix.manager.resources.source_apps_count
import app.solvotix.manager.resources.source_enabled
import app.solvotix.manager.resources.source_enabled_off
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
import app.solvotix.manager.ui.components.Button
import app.solvotix.manager.ui.components.ButtonStyle
import app.solvotix.manager.ui.components.ConfirmDialog
import app.solvotix.manager.ui.components.Dialog
import app.solvotix.manager.ui.components.DialogAction
import app.solvotix.manager.ui.components.GroupedItem
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.ItemGroup
import app.solvotix.manager.ui.components.SearchBar
import app.solvotix.manager.ui.components.SwitchItem
import app.solvotix.manager.ui.nav.LocalDetailRoute
import app.solvotix.manager.ui.nav.Route
import app.solvotix.manager.ui.theme.Space
import app.solvotix.manager.ui.theme.extendedTypography

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Renders the page for the bundle held by the view model, or asks to go back once if there is
 * none. The details item gets the full groups list, while the patch section gets the matching
 * list, which reflects the current query and filter.
 */
@Composable
fun SourceScreen(viewModel: SourceViewModel, onBack: () -> Unit, onOpen: (Route) -> Unit) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so each
    // value here can lag until the screen is visible again.
    val bundle by viewModel.bundle.collectAsStateWithLifecycle()
    val groups by viewModel.groups.collectAsStateWithLifecycle()
    val matching by viewModel.matching.collectAsStateWithLifecycle()
    val query by viewModel.query.collectAsStateWithLifecycle()
    val filter by viewModel.filter.collectAsStateWithLifecycle()
    val delisted by viewModel.delisted.collectAsStateWithLifecycle()
    // The open detail route is read, not owned, here; it only decides which row or patch is
    // highlighted.
    val route = LocalDetailRoute.current
    // These flags are saveable, so an open dialog or sheet survives a configuration change; each
    // is set by a callback below and cleared by its own dismiss.
    var confirmRemove by rememberSaveable { mutableStateOf(false) }
    var explainSigner by rememberSaveable { mutableStateOf(false) }
    var pickApps by rememberSaveable { mutableStateOf(false) }
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // The delegated state is copied into a plain local because Kotlin cannot smart-cast a
    // delegated property after the null check.
    val source = bundle
    if (source == null) {
        // Without a source there is nothing to show, so leave the screen.
        LaunchedEffect(Unit) { onBack() }
        return
    }
    SettingsPage(
        title = source.name,
        onBack = onBack,
        listState = listState,
        search = {
            SearchBar(
                query = query,
                onQueryChange = viewModel::setQuery,
                placeholder = stringResource(Res.string.patches_search),
                modifier = Modifier.weight(1f),
            )
        },
    ) {
        // This item must stay at index 0 so that the patch section starts at PatchesIndex.
        item {
            Details(
                bundle = source,
                groups = groups,
                delisted = delisted,
                releasesOpen = route is Route.Releases,
                onReleases = { onOpen(Route.Releases(source.id)) },
                onSigner = { explainSigner = true },
                onApps = { pickApps = true },
                onEnabled = viewModel::setEnabled,
                onPrereleases = viewModel::setPrereleases,
                onRemove = { confirmRemove = true },
            )
        }
        // Opened is the patch id of an open Patch route, or null for any other route; a click
        // opens a Patch route from the source id and the patch's spec id.
        patchSection(
            groups = matching,
            filter = filter,
            onFilter = viewModel::setFilter,
            query = query,
            opened = (route as? Route.Patch)?.patchId,
        ) { patch -> onOpen(Route.Patch(source.id, patch.meta.spec.id)) }
    }
    // Each overlay below is composed only while its flag is true, so clearing the flag removes it.
    if (explainSigner) SignerDialog(source, onDismiss = { explainSigner = false })
    // When groups are still null the sheet gets an empty list. On a choice the sheet closes, the
    // filter is applied, and the list scrolls to the patches in a coroutine, because
    // animateScrollToItem suspends.
    if (pickApps) {
        AppsSheet(
            groups = groups.orEmpty(),
            onDismiss = { pickApps = false },
            onChoose = { choice ->
                pickApps = false
                viewModel.setFilter(choice)
                scope.launch { listState.animateScrollToItem(PatchesIndex) }
            },
        )
    }
    // Confirming hands off to viewModel.remove without clearing the flag here; dismissing clears
    // it.
    if (confirmRemove) {
        ConfirmDialog(
            title = stringResource(Res.string.source_remove_title, source.name),
            body = stringResource(Res.string.source_remove_body),
            icon = Icons.trash,
            confirm = stringResource(Res.string.remove),
            onConfirm = { viewModel.remove() },
            onDismiss = { confirmRemove = false },
        )
    }
}

/**
 * Explains who signs this source: the official signer, or the source's own signer shown by its
 * fingerprint.
 */
@Composable
private fun SignerDialog(bundle: Bundle, onDismiss: () -> Unit) {
    // The title and message both switch on bundle.official.
    Dialog(
        title = stringResource(
            if (bundle.official) Res.string.source_official_title else Res.string.source_signer_title,
        ),
        onDismiss = onDismiss,
        icon = Icons.shieldCheck,
        actions = listOf(DialogAction(stringResource(Res.string.close), onDismiss)),
        message = if (bundle.official) {
            stringResource(Res.string.source_official_body)
        } else {
            // Only the unofficial body is formatted, with the bundle name as its argument.
            stringResource(Res.string.source_signer_body, bundle.name)
        },
    ) {
        // The bundle id is shown as the signer fingerprint.
        Text(
            text = fingerprint(bundle.id, bytes = bundle.id.length),
            style = MaterialTheme.extendedTypography.monoSmall,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * Settings and identity of a source, with a remove button at the bottom for unofficial sources.
 * The apps row is only shown when the patch groups are known.
 */
@Composable
private fun Details(
    bundle: Bundle,
    groups: List<PatchGroup>?,
    delisted: Boolean,
    releasesOpen: Boolean,
    onReleases: () -> Unit,
    onSigner: () -> Unit,
    onApps: () -> Unit,
    onEnabled: (Boolean) -> Unit,
    onPrereleases: (Boolean) -> Unit,
    onRemove: () -> Unit,
) {
    // Taken from the composition so the origin row can open its link outside composition, in a
    // click handler.
    val uriHandler = LocalUriHandler.current
    // Only an origin that starts with an http or https scheme becomes a link; for any other origin
    // this is null, and the row is neither clickable nor given a link marker.
    val link = bundle.origin.takeIf { it.startsWith("https://") || it.startsWith("http://") }
    Column(
        verticalArrangement = Arrangement.spacedBy(Space.xs),
        horizontalAlignment = Alignment.Start,
    ) {
        // The delisted note gets its own group, padded below, ahead of the settings group.
        if (delisted) {
            ItemGroup(Modifier.padding(bottom = Space.md)) { item { DelistedNote() } }
        }
        ItemGroup {
            item {
                // Supporting text appears only while the source is disabled; when enabled it is
                // null.
                SwitchItem(
                    title = stringResource(Res.string.source_enabled),
                    checked = bundle.enabled,
                    onCheckedChange = onEnabled,
                    shape = it,
                    icon = Icons.patch,
                    supporting = if (bundle.enabled) null else stringResource(Res.string.source_enabled_off),
                )
            }
            item {
                // The current version opens the releases list.
                GroupedItem(
                    title = stringResource(Res.string.source_version),
                    shape = it,
                    icon = Icons.`package`,
                    supporting = if (bundle.followsUpdates) {
                        bundle.version ?: stringResource(Res.string.source_version_none)
                    } else {
                        // A pinned bundle doesn't follow updates, so no version is shown.
                        stringResource(Res.string.source_updates_off)
                    },
                    onClick = onReleases.takeIf { bundle.followsUpdates },
                    trailing = if (bundle.followsUpdates) {
                        { UpdatesNote() }
                    } else {
                        null
                    },
                    selected = releasesOpen,
                )
            }
            // Because this item is conditional, the rows after it shift position within the group
            // when updates are off.
            if (bundle.followsUpdates) {
                item {
                    // Only offered while the bundle follows updates.
                    SwitchItem(
                        title = stringResource(Res.string.source_prereleases),
                        checked = bundle.prereleases,
                        onCheckedChange = onPrereleases,
                        shape = it,
                        supporting = stringResource(Res.string.source_prereleases_supporting),
                        icon = Icons.download,
                    )
                }
            }
            item {
                // Shows the origin as written, even when it is not a web link.
                GroupedItem(
                    title = stringResource(Res.string.source_from),
                    shape = it,
                    icon = Icons.source,
                    supporting = bundle.origin,
                    onClick = link?.let { { uriHandler.openUri(it) } },
                    trailing = if (link != null) {
                        { LinkNote() }
                    } else {
                        null
                    },
                )
            }
            // Both official and unofficial sources open the signer dialog on tap; only the title,
            // supporting text and its style differ.
            item {
                // Unofficial sources show their signer fingerprint; tapping explains it.
                GroupedItem(
                    title = stringResource(
                        if (bundle.official) Res.string.source_official else Res.string.source_signer,
                    ),
                    shape = it,
                    icon = Icons.shieldCheck,
                    supporting = if (bundle.official) {
                        stringResource(Res.string.source_official_supporting)
                    } else {
                        fingerprint(bundle.id)
                    },
                    supportingStyle = if (bundle.official) {
                        MaterialTheme.typography.bodyMedium
                    } else {
                        MaterialTheme.extendedTypography.monoSmall
                    },
                    onClick = onSigner,
                    trailing = { SignerNote() },
                )
            }
            // The apps row is left out entirely until groups load, rather than showing zero.
            if (groups != null) {
                item {
                    // Groups with a null app are not counted as apps; they add the "and any"
                    // wording instead. For example, groups for two apps plus one with a null app
                    // give count 2, and the pluralised "2" text is wrapped in source_apps_and_any.
                    val count = groups.count { group -> group.app != null }
                    GroupedItem(
                        title = stringResource(Res.string.source_apps),
                        shape = it,
                        icon = Icons.phone,
                        supporting = pluralStringResource(
                            Res.plurals.source_apps_count,
                            count,
                            count,
                        ).let { total ->
                            if (groups.any { group -> group.app == null }) {
                                stringResource(Res.string.source_apps_and_any, total)
                            } else {
                                total
                            }
                        },
                        onClick = onApps,
                        trailing = { AppsNote() },
                    )
                }
            }
        }
        // Only unofficial sources get a remove button; it opens the confirmation through onRemove
        // rather than removing directly.
        if (!bundle.official) {
            Button(
                label = stringResource(Res.string.source_remove),
                onClick = onRemove,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = Space.md),
                style = ButtonStyle.Outlined,
                icon = Icons.trash,
                destructive = true,
            )
        }
    }
}

/** Index of the first item after the details item, where the patches section begins. */
private const val PatchesIndex = 1
