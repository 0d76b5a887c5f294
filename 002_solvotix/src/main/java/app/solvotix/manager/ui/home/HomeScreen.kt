/*
 * Renders the manager's home screen: a branded top bar, a stack of notice cards, then a searchable
 * app list with pull-to-refresh, all driven by flows on HomeViewModel. User actions go back into
 * the view model or out through onOpen as Route values. A tapped app update is routed by its
 * state: one needing a human check opens a sheet, one that stopped with an error opens a retry
 * dialog, and any other starts at once. HomeBar holds the search field and the settings and file
 * buttons, and HomePlaceholder is a stateless empty message.
 */
package app.solvotix.manager.ui.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Badge
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.stringResource

import app.solvotix.manager.platform.rememberApkPicker
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.app_name
import app.solvotix.manager.resources.home_empty_body
import app.solvotix.manager.resources.home_empty_title
import app.solvotix.manager.resources.home_no_match
import app.solvotix.manager.resources.home_pick_file
import app.solvotix.manager.resources.home_placeholder
import app.solvotix.manager.resources.home_search
import app.solvotix.manager.resources.home_sources_off_action
import app.solvotix.manager.resources.home_sources_off_title
import app.solvotix.manager.resources.settings
import app.solvotix.manager.resources.settings_updates
import app.solvotix.manager.ui.HumanCheckSheet
import app.solvotix.manager.ui.NoPatches
import app.solvotix.manager.ui.ShownUpdate
import app.solvotix.manager.ui.UpdateStoppedDialog
import app.solvotix.manager.ui.announcements.AnnouncementCard
import app.solvotix.manager.ui.components.BottomBarLayout
import app.solvotix.manager.ui.components.BrandTopBar
import app.solvotix.manager.ui.components.DialogAction
import app.solvotix.manager.ui.components.IconButton
import app.solvotix.manager.ui.components.IconButtonStyle
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.Loading
import app.solvotix.manager.ui.components.SearchBar
import app.solvotix.manager.ui.components.StateMessage
import app.solvotix.manager.ui.nav.LocalDetailRoute
import app.solvotix.manager.ui.nav.Route
import app.solvotix.manager.ui.theme.Layout
import app.solvotix.manager.ui.theme.Sizes
import app.solvotix.manager.ui.theme.Space

/**
 * The caller supplies navigation: onOpen receives every Route leaving this screen, and onSettings
 * and onUpdates are invoked directly by the bar buttons.
 */
@Composable
fun HomeScreen(
    viewModel: HomeViewModel,
    onOpen: (Route) -> Unit,
    onSettings: () -> Unit,
    onUpdates: () -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so each
    // of these values recomposes the screen only while it is visible.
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
    val sourcesOff by viewModel.sourcesOff.collectAsStateWithLifecycle()
    val appUpdates by viewModel.appUpdates.collectAsStateWithLifecycle()
    // The picker result goes straight to viewModel.open together with onOpen, so the view model
    // decides whether a picked file leads to a route; the file button is disabled while picking is
    // true.
    val pickFile = rememberApkPicker { result -> viewModel.open(result, onOpen) }
    // The app open in the detail pane, highlighted in the list.
    val selected = (LocalDetailRoute.current as? Route.App)?.packageName

    // An update waiting on a human check, shown as a sheet.
    var checkingApp by remember { mutableStateOf<ShownUpdate?>(null) }
    // An update that stopped with an error, shown as a dialog with the reason and a
    // retry button.
    var stoppedApp by remember { mutableStateOf<ShownUpdate?>(null) }

    // The status bar inset is applied once here, so the top bar, cards and list all sit below it;
    // the column stacks them in that order and the list takes the height left over.
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface).windowInsetsPadding(WindowInsets.statusBars)) {
        BrandTopBar(title = stringResource(Res.string.app_name)) {
            // A dot on the updates button while an announcement is live.
            Box {
                IconButton(
                    icon = Icons.megaphone,
                    contentDescription = stringResource(Res.string.settings_updates),
                    onClick = onUpdates,
                )
                // The badge is tied to the same announcement value that shows the card below, so
                // dismissing the announcement clears both.
                if (announcement != null) {
                    Badge(
                        modifier = Modifier.align(Alignment.TopEnd).padding(Space.md),
                        containerColor = MaterialTheme.colorScheme.primary,
                    )
                }
            }
        }
        // Cards appear in the order they are composed: manager update, bundle update, bundle
        // offers, what's-new notes, announcement. Each one shares cardMod for its bottom gap.
        Column(Modifier.padding(horizontal = Layout.marginHome)) {
            // The manager's own update, shown above the other cards.
            val cardMod = Modifier.padding(bottom = Space.sm)
            // The install and cancel callbacks are method references, so they stay stable across
            // recompositions; updateInstallable is read straight from the view model, not
            // collected as a flow.
            update?.let {
                UpdateCard(
                    update = it,
                    installable = viewModel.updateInstallable,
                    onInstall = viewModel::installUpdate,
                    onCancel = viewModel::cancelUpdate,
                    modifier = cardMod,
                )
            }
            // Passed positionally, unlike the other cards; it takes no callbacks, so this card
            // only displays.
            bundleUpdate?.let { BundleUpdateCard(it, cardMod) }
            // One card per bundle with newer patches on offer.
            for (offer in bundleOffers) {
                BundleOfferCard(
                    offer = offer,
                    onUpdate = { viewModel.updatePatches(offer) },
                    onOpen = { onOpen(Route.Releases(offer.bundleId)) },
                    modifier = cardMod,
                )
            }
            // One changelog card per bundle that has what's-new notes.
            for (bundle in whatsNew) {
                // Bundles without notes are skipped. Binding to a local val also gives
                // WhatsNewCard a non-null value without a second read of the property.
                val notice = bundle.whatsNew ?: continue
                WhatsNewCard(
                    bundle = bundle,
                    whatsNew = notice,
                    onOpen = { onOpen(Route.WhatsNew(bundle.id)) },
                    onDismiss = { viewModel.dismissWhatsNew(bundle.id) },
                    modifier = cardMod,
                )
            }
            // A published announcement.
            announcement?.let {
                AnnouncementCard(
                    it,
                    { onOpen(Route.Announcement(it.id)) },
                    { viewModel.dismissAnnouncement(it.id) },
                    cardMod,
                )
            }
        }
        // weight(1f) gives this layout whatever height the cards leave, so each extra card shrinks
        // the list area rather than scrolling it away.
        BottomBarLayout(
            bar = { HomeBar(query, viewModel::setQuery, onSettings, pickFile, picking) },
            modifier = Modifier.weight(1f),
            bodyHorizontalPadding = Layout.marginHome,
        ) { pad ->
            val pull = rememberPullToRefreshState()
            // A custom indicator is supplied only to recolour it with the container colours. It
            // reuses the same pull state and refreshing flag so it tracks the gesture and the view
            // model's refresh.
            PullToRefreshBox(
                isRefreshing = refreshing,
                onRefresh = viewModel::refresh,
                state = pull,
                indicator = {
                    val colors = MaterialTheme.colorScheme
                    PullToRefreshDefaults.Indicator(
                        modifier = Modifier.align(Alignment.TopCenter),
                        state = pull,
                        isRefreshing = refreshing,
                        containerColor = colors.primaryContainer,
                        color = colors.onPrimaryContainer,
                    )
                },
            ) {
            // The branches are checked in order and the first match wins. For example, when
            // sourcesOff is true and patched is empty, the sources message shows even if noPatches
            // is also true.
            when {
                // Nothing below is evaluated until the state reports loaded, so the empty and
                // no-patch messages never flash during the first load.
                !state.loaded -> Loading(Modifier.padding(pad))
                // Sources are turned off: say so and offer a way to the sources
                // instead of the generic nothing-to-patch state.
                sourcesOff && state.patched.isEmpty() -> StateMessage(
                    Icons.layers,
                    stringResource(Res.string.home_sources_off_title),
                    action = DialogAction(
                        stringResource(Res.string.home_sources_off_action),
                        { onOpen(Route.Sources) },
                    ),
                    modifier = Modifier.padding(pad),
                )
                // updateRequired tells NoPatches that a manager update is pending, and a sync
                // failure is passed on with retrySync as its retry action.
                state.noPatches && state.patched.isEmpty() -> NoPatches(
                    updateRequired = update != null,
                    failure = syncFailure,
                    onRetry = viewModel::retrySync,
                    modifier = Modifier.padding(pad),
                )
                // The query is trimmed only for display: a search for "  vlc " with no results
                // shows the message with "vlc". A blank query skips this branch.
                state.empty && query.isNotBlank() -> StateMessage(
                    Icons.search,
                    stringResource(Res.string.home_no_match, query.trim()),
                    modifier = Modifier.padding(pad),
                )
                // An empty result with a blank query reaches here. If universal is non-zero, for
                // example 3, this branch is skipped and AppList is shown despite the empty list.
                state.empty && state.universal == 0 -> StateMessage(
                    Icons.layers,
                    stringResource(Res.string.home_empty_title),
                    stringResource(Res.string.home_empty_body),
                    modifier = Modifier.padding(pad),
                )
                else -> AppList(
                    state = state,
                    updates = appUpdates,
                    canShowAll = viewModel.canShowAll,
                    padding = pad,
                    selected = selected,
                    onShowAll = viewModel::showAll,
                    onHideOthers = viewModel::hideOthers,
                    onUpdate = { shown ->
                        when {
                            // A human check needs the user, confirm first.
                            shown.humanCheck != null -> checkingApp = shown
                            // A stopped update shows a dialog with a retry.
                            shown.error != null -> stoppedApp = shown
                            // Otherwise update right away.
                            else -> viewModel.updateApp(shown)
                        }
                    },
                    onUpdateAll = viewModel::updateAllApps,
                    onOpen = { onOpen(Route.App(it)) },
                )
            }
            }
        }
    }

    // A stopped update becomes a dialog with the reason and a button that
    // retries the update.
    stoppedApp?.let { shown ->
        shown.error?.let { error ->
            UpdateStoppedDialog(
                update = shown,
                error = error,
                onRetry = { viewModel.updateApp(shown) },
                onDismiss = { stoppedApp = null },
            )
        }
    }

    // The human check sheet; proceeding closes it and starts the update.
    checkingApp?.let { shown ->
        shown.humanCheck?.let { check ->
            HumanCheckSheet(
                url = check,
                onVerified = { checkingApp = null; viewModel.updateApp(shown) },
                onDismiss = { checkingApp = null },
            )
        }
    }
}

/**
 * The RowScope receiver lets the bar use Modifier.weight so it fills the row it is placed in; the
 * searching flag is local and resets when the bar leaves composition.
 */
@Composable
private fun RowScope.HomeBar(
    query: String,
    onQueryChange: (String) -> Unit,
    onSettings: () -> Unit,
    onPickFile: () -> Unit,
    picking: Boolean,
) {
    // The settings and file buttons fold away while the search is in use.
    var searching by remember { mutableStateOf(false) }
    // The inner row takes the remaining width, and the search bar inside it takes whatever the
    // folding buttons free up.
    Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
        // In a Row this resolves to the RowScope version of AnimatedVisibility, which by default
        // fades and expands or shrinks horizontally. The spacer sits inside the block, so the gap
        // folds away with the button.
        AnimatedVisibility(!searching) {
            Row {
                IconButton(Icons.settings, stringResource(Res.string.settings), onSettings, style = IconButtonStyle.Tonal, size = Sizes.buttonLg)
                Spacer(Modifier.width(Space.md))
            }
        }
        // SearchBar reports when searching starts and ends through onSearchingChange; this is the
        // only writer of the searching flag that hides both button groups.
        SearchBar(query, onQueryChange, stringResource(Res.string.home_search), Modifier.weight(1f),
            onSearchingChange = { searching = it })
        AnimatedVisibility(!searching) {
            Row {
                Spacer(Modifier.width(Space.md))
                // Disabling the button while picking is true keeps a second picker from being
                // launched before the first result reaches viewModel.open.
                IconButton(Icons.folderOpen, stringResource(Res.string.home_pick_file), onPickFile, style = IconButtonStyle.Tonal, size = Sizes.buttonLg, enabled = !picking)
            }
        }
    }
}

/**
 * Takes no parameters and reads no state, so it can be shown wherever no app is open.
 */
@Composable
fun HomePlaceholder() {
    // The surfaceContainer background sets it apart from the home list, which uses surface.
    StateMessage(Icons.patch, stringResource(Res.string.home_placeholder),
        modifier = Modifier.background(MaterialTheme.colorScheme.surfaceContainer))
}
