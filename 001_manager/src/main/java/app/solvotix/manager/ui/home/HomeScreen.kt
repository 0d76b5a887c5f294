package app.solvotix.manager.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.solvotix.manager.platform.rememberApkPicker
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.app_name
import app.solvotix.manager.ui.announcements.AnnouncementCard
import app.solvotix.manager.ui.components.BottomBarLayout
import app.solvotix.manager.ui.components.BrandTopBar
import app.solvotix.manager.ui.nav.LocalDetailRoute
import app.solvotix.manager.ui.nav.Route
import app.solvotix.manager.ui.theme.Layout
import app.solvotix.manager.ui.theme.Space

import org.jetbrains.compose.resources.stringResource

/**
 * Home library screen. It never navigates itself: every destination goes out through `onOpen`,
 * `onSettings` or `onUpdates`. It reads `LocalDetailRoute` and `LocalIsWideWindow` from the
 * composition, so callers must provide both.
 */
@Composable
fun HomeScreen(
    viewModel: HomeViewModel,
    onOpen: (Route) -> Unit,
    onSettings: () -> Unit,
    onUpdates: () -> Unit,
) {
    // Each flow is collected only while the lifecycle is at least STARTED. A new value from any of
    // them recomposes the whole screen.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val query by viewModel.query.collectAsStateWithLifecycle()
    val picking by viewModel.picking.collectAsStateWithLifecycle()
    val refreshing by viewModel.refreshing.collectAsStateWithLifecycle()
    val update by viewModel.update.collectAsStateWithLifecycle()
    val bundleUpdate by viewModel.bundleUpdate.collectAsStateWithLifecycle()
    val syncFailure by viewModel.syncFailure.collectAsStateWithLifecycle()
    val announcement by viewModel.announcement.collectAsStateWithLifecycle()
    val bundleOffers by viewModel.bundleOffers.collectAsStateWithLifecycle()
    val whatsNew by viewModel.whatsNew.collectAsStateWithLifecycle()
    val hasSources by viewModel.sourcesOff.collectAsStateWithLifecycle()

    // A picked APK goes to the view model; a route it hands back is opened.
    val pickApk = rememberApkPicker { viewModel.installBundle(it)?.let(onOpen) }

    // The package of the app shown in the detail pane, if any.
    val detailRoute = LocalDetailRoute.current
    // Only an app route selects a row. Any other detail route, or none, yields null, and no row is
    // highlighted.
    val selected = when (detailRoute) {
        is Route.App -> detailRoute.packageName
        else -> null
    }

    // The bottom-bar layout takes `weight(1f)`, so the list gets whatever height is left after the
    // top bar and the banners. Each extra banner shrinks the list rather than pushing it off
    // screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
            // Keeps the content below the status bar.
            .windowInsetsPadding(WindowInsets.statusBars),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The top bar's action opens the hub; its dot shows while an announcement waits.
        BrandTopBar(stringResource(Res.string.app_name)) {
            // The button opens the hub whether or not the badge is showing.
            IconButton(onClick = onUpdates) {
                BadgedBox(badge = { if (announcement != null) Badge() }) {
                    Icon(Icons.Default.Menu, contentDescription = null)
                }
            }
        }

        // The cards that ask for attention sit above the list.
        Column(
            modifier = Modifier.padding(horizontal = Layout.marginHome),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // All banners share this modifier, so each stacked card, the last one included, leaves
            // `Space.sm` below it before the next card or the list.
            val banner = Modifier.padding(bottom = Space.sm)

            // No card while there is no manifest. Install and cancel are handled by the view
            // model, not here.
            update?.let { manifest ->
                UpdateCard(
                    manifest = manifest,
                    downloaded = viewModel.updateInstallable,
                    onUpdate = viewModel::installUpdate,
                    onDismiss = viewModel::cancelUpdate,
                    modifier = banner,
                )
            }

            // A source's patches have moved on — distinct from the app above.
            bundleUpdate?.let { bundle ->
                BundleUpdateCard(bundle, modifier = banner)
            }

            // Offers to update the patches installed for an app, or to pick a release.
            bundleOffers.forEach { offer ->
                BundleOfferCard(
                    offer = offer,
                    onUpdate = { viewModel.updatePatches(offer) },
                    onPick = { onOpen(Route.Releases(offer.bundleId)) },
                    modifier = banner,
                )
            }

            // What changed in a patch version — one card per bundle that carries notes.
            whatsNew.forEach { bundle ->
                val notes = bundle.whatsNew ?: return@forEach
                // Only bundles with non-null notes get here. The `return@forEach` above skips that
                // one bundle, not the rest of the list.
                WhatsNewCard(
                    bundle = bundle,
                    notes = notes,
                    onOpen = { onOpen(Route.WhatsNew(bundle.id)) },
                    onDismiss = { viewModel.dismissWhatsNew(bundle.id) },
                    modifier = banner,
                )
            }

            // The current announcement: open it to read, dismiss it to let it go.
            announcement?.let { current ->
                AnnouncementCard(
                    announcement = current,
                    onOpen = { onOpen(Route.Announcement(current.id)) },
                    onDismiss = { viewModel.dismissAnnouncement(current.id) },
                    modifier = banner,
                )
            }
        }

        // The bottom bar carries the search and the install action; the library fills the rest.
        BottomBarLayout(
            actions = {
                LibraryBottomBar(
                    query = query,
                    onQueryChange = viewModel::setQuery,
                    picking = picking,
                    onPick = { pickApk() },
                    inSettings = false,
                    onSettings = onSettings,
                    onLibrary = {},
                )
            },
            modifier = Modifier.weight(1f),
            desktopInset = Layout.marginHome,
        ) { inset ->
            // On a wide window a row is a selection for the detail pane beside the
            // library; on a narrow one it navigates.
            val isWide = LocalIsWideWindow.current
            // Snapshot `state` into a local so the `when` can smart-cast it; a delegated `by`
            // property cannot be smart-cast across branches.
            when (val current = state) {
                is HomeUiState.Loading -> Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(
                        color = MaterialTheme.colorScheme.primary,
                        strokeWidth = 2.dp,
                    )
                }

                is HomeUiState.Empty -> EmptyState(
                    hasSources = hasSources,
                    onSource = onSettings,
                    onDefault = viewModel::bringDefaultBundle,
                    onImport = { pickApk() },
                    modifier = Modifier.padding(horizontal = Layout.marginHome),
                )

                is HomeUiState.Loaded -> {
                    // Each source's latest refresh warnings.
                    val warnings by viewModel.warnings.collectAsStateWithLifecycle()
                    // The pull-to-refresh uses `refresh()` with its defaults, while the failure
                    // retry passes `forceSources = true`. The message is rebuilt from
                    // `syncFailure` on every recomposition.
                    LibraryList(
                        current = current,
                        refreshing = refreshing,
                        onRefresh = viewModel::refresh,
                        // The selected package reaches the list so its row paints the selection.
                        selected = selected,
                        onOpen = { pkg ->
                            if (isWide) viewModel.select(pkg) else onOpen(Route.App(pkg))
                        },
                        onUpdate = { pkg, bundleId, targetSdk ->
                            onOpen(Route.Releases(bundleId, preselect = pkg, targetSdk = targetSdk))
                        },
                        onInvalidate = viewModel::refreshVersions,
                        syncFailure = syncFailure,
                        warnings = warnings,
                        failureMessage = humanizeSyncFailure(syncFailure),
                        onRetry = { viewModel.refresh(forceSources = true) },
                        contentPadding = inset,
                    )
                }
            }
        }
    }
}
