/*
 * Renders the manager's home screen in Jetpack Compose: it reads the view model's flows, shows
 * attention cards (app update, patch bundle update, offers, what's new, announcement) above a
 * library list, and turns taps into either navigation routes or view-model calls. A second
 * HomeScreen collects state with collectAsState, wraps everything in pull-to-refresh, and picks
 * the first matching message state before falling back to AppList, which splits the HomeState into
 * patched, ready, not-installed and other groups. The lazy-list builders (appListSection,
 * appListContent) share one mutable boolean holder, so only the first non-empty section is drawn
 * without a top gap. Cards and rows paint a selection when their package name equals the selected
 * one, and they tag themselves with SharedKeys.app(packageName) for shared-container transitions.
 */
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
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.State
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material3.Scaffold
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Color
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.unit.Dp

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
import app.solvotix.manager.resources.home_install_file
import app.solvotix.manager.resources.home_not_installed_supporting
import app.solvotix.manager.resources.home_not_installed_title
import app.solvotix.manager.resources.home_others
import app.solvotix.manager.resources.home_patched_title
import app.solvotix.manager.resources.home_ready_supporting
import app.solvotix.manager.resources.home_ready_title
import app.solvotix.manager.resources.home_search
import app.solvotix.manager.resources.home_settings
import app.solvotix.manager.ui.components.SearchBar
import app.solvotix.manager.resources.home_applied
import app.solvotix.manager.resources.home_mounted
import app.solvotix.manager.resources.home_patches
import app.solvotix.manager.resources.home_placeholder
import app.solvotix.manager.resources.home_saved
import app.solvotix.manager.resources.home_universal
import app.solvotix.manager.resources.home_version_patches
import app.solvotix.manager.resources.source_newest
import app.solvotix.manager.ui.versionLabel
import app.solvotix.manager.ui.components.AppCard
import app.solvotix.manager.ui.components.AppRow
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.StateMessage
import app.solvotix.manager.ui.components.appCardShape
import app.solvotix.manager.ui.nav.ContainerEnd
import app.solvotix.manager.ui.nav.SharedKeys
import app.solvotix.manager.ui.nav.sharedContainer
import app.solvotix.manager.resources.settings_updates
import app.solvotix.manager.ui.components.IconButton
import app.solvotix.manager.resources.home_empty_body
import app.solvotix.manager.resources.home_empty_title
import app.solvotix.manager.resources.home_no_match
import app.solvotix.manager.resources.home_sources_off_action
import app.solvotix.manager.resources.home_sources_off_title
import app.solvotix.manager.ui.NoPatches
import app.solvotix.manager.ui.components.DialogAction
import app.solvotix.manager.ui.components.Loading
import app.solvotix.manager.resources.home_hide_others
import app.solvotix.manager.resources.home_pick_file
import app.solvotix.manager.resources.settings
import app.solvotix.manager.ui.components.Button
import app.solvotix.manager.ui.components.ButtonStyle
import app.solvotix.manager.ui.components.IconButtonStyle
import app.solvotix.manager.ui.theme.Sizes
import app.solvotix.manager.resources.home_show_all
import app.solvotix.manager.ui.components.ButtonSize
import app.solvotix.manager.ui.components.FeaturedHeader

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.resources.pluralStringResource
import kotlin.jvm.internal.Ref

/**
 * Each flow is collected with collectAsStateWithLifecycle, so collection pauses while the
 * lifecycle is below STARTED and resumes with the latest value. Routes go out through onOpen,
 * while settings and the updates hub use their own callbacks.
 */
@Composable
fun HomeScreen(
    viewModel: HomeViewModel,
    onOpen: (Route) -> Unit,
    onSettings: () -> Unit,
    onUpdates: () -> Unit,
) {
    // state alone picks the Loading, Empty or Loaded branch inside the bottom bar layout; the
    // other values feed the cards, the bottom bar and the list.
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

    // A picked APK goes to the view model; a route it hands back is opened.
    val pickApk = rememberApkPicker { viewModel.installBundle(it)?.let(onOpen) }

    // The route shown in the detail pane, if any.
    val detailRoute = LocalDetailRoute.current
    // Only an App route yields a package name; any other route, or none, gives null, so no row in
    // the library paints a selection.
    val selected = when (detailRoute) {
        is Route.App -> detailRoute.packageName
        else -> null
    }

    // The top bar and the banner column take their natural height, and BottomBarLayout's
    // weight(1f) gives the library whatever height is left.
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
            // One shared modifier gives every banner the same bottom gap, so the spacing is the
            // same whichever cards are present, including before the list.
            val banner = Modifier.padding(bottom = Space.sm)

            // The card exists only while an update manifest is present; installing and cancelling
            // go straight to the view model through method references.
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
                // Bundles whose whatsNew is null are skipped by return@forEach, so there can be
                // fewer cards than entries; dismissing passes the bundle id to the view model.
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
            // Binding state to a local val lets the branches smart-cast it, which a `by`-delegated
            // local property does not allow; the Loaded branch needs this to pass current as
            // HomeUiState.Loaded.
            when (val current = state) {
                is HomeUiState.Loading -> Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    // The loading spinner is centred in the space the bottom bar layout leaves for
                    // content.
                    CircularProgressIndicator(
                        color = MaterialTheme.colorScheme.primary,
                        strokeWidth = 2.dp,
                    )
                }

                is HomeUiState.Empty -> EmptyState(
                    hasSources = sourcesOff,
                    onSource = onSettings,
                    onDefault = viewModel::bringDefaultBundle,
                    onImport = { pickApk() },
                    modifier = Modifier.padding(horizontal = Layout.marginHome),
                )

                is HomeUiState.Loaded -> {
                    // Each source's latest refresh warnings.
                    val warnings by viewModel.warnings.collectAsStateWithLifecycle()
                    // warnings is collected only inside the Loaded branch, so nothing reads that
                    // flow while the screen is loading or empty. onUpdate opens Releases with the
                    // package preselected and its target SDK, and onRetry refreshes with
                    // forceSources = true. The failure text is recomputed from syncFailure on
                    // every recomposition.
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

/**
 * Lays out the home bar inside a RowScope and takes weight(1f) of the parent row; the search bar's
 * active state decides whether the side buttons show.
 */
@Composable
private fun RowScope.HomeBar(
    query: String,
    onQueryChange: (String) -> Unit,
    onSettings: () -> Unit,
    onPickFile: () -> Unit,
    picking: Boolean,
) {
    // remember keeps the flag across recompositions but not across a configuration change, so
    // after a rotation the bar starts out of search mode.
    var searching by remember { mutableStateOf(false) }
    // Settings and the pick-file button hide while the search bar is active.
    Row(
        modifier = Modifier.weight(1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AnimatedVisibility(!searching) {
            RoundNavigationButton(
                icon = MaterialSymbols.Settings,
                onClick = onSettings,
                contentDescription = Res.string.home_settings,
                modifier = Modifier.padding(end = Space.sm),
            )
        }
        // The search bar has weight(1f), so it takes whatever width the side buttons leave and
        // grows to the full row once both are hidden; onActiveChange is the only thing that writes
        // searching.
        SearchBar(
            query = query,
            onQueryChange = onQueryChange,
            placeholder = stringResource(Res.string.home_search),
            modifier = Modifier.weight(1f),
            onActiveChange = { searching = it },
        )
        // The pick button stays visible but disabled while picking is true, so a second picker
        // cannot start while one is open.
        AnimatedVisibility(!searching) {
            NavigationButtonRow(
                onClick = onPickFile,
                enabled = !picking,
                icon = MaterialSymbols.Folder,
                text = Res.string.home_install_file,
                modifier = Modifier.padding(start = Space.sm),
            )
        }
    }
}

/**
 * Builds a lazy column with up to four groups, each added only when its list is non-empty. Every
 * group gets the same selected package and open callback, and only the ready, not-installed and
 * other groups pass the show-all and hide-others callbacks.
 */
@Composable
private fun AppList(
    state: HomeState,
    canShowAll: Boolean,
    padding: PaddingValues,
    selected: String,
    onShowAll: () -> Unit,
    onHideOthers: () -> Unit,
    onOpen: (String) -> Unit,
) {
    // Strings are resolved here because stringResource is composable and the LazyColumn builder
    // lambda is not; only the item lambdas inside it are composable.
    val patchedTitle = stringResource(Res.string.home_patched_title)
    val readyTitle = stringResource(Res.string.home_ready_title)
    val readySupporting = stringResource(Res.string.home_ready_supporting)
    val notInstalledTitle = stringResource(Res.string.home_not_installed_title)
    val notInstalledSupporting = stringResource(Res.string.home_not_installed_supporting)
    val othersTitle = stringResource(Res.string.home_others)
    // The bottom padding adds the scaffold's bottom inset to Space.lg, so the last group can
    // scroll clear of the system bars; the top is a fixed Space.lg.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            top = Space.lg,
            bottom = padding.calculateBottomPadding() + Space.lg,
        ),
    ) {
        if (state.patched.isNotEmpty()) {
            // displayedApps returns a pair that is destructured into the visible apps and the
            // count of remaining ones. The patched group passes 0 as its limit, always passes
            // showAll = true, uses no-op show and hide callbacks, and takes an action hint
            // computed from the whole state.
            displayedApps(state.patched, canShowAll, 0).let { (visible, more) ->
                item {
                    AppGroupSurface(
                        title = patchedTitle,
                        subtitleRes = null,
                        apps = visible,
                        hidden = emptyList(),
                        showAll = true,
                        moreCount = more,
                        selected = selected,
                        actionHint = patchActionHint(state),
                        onShowAll = {},
                        onHideOthers = {},
                        onSelect = onOpen,
                    )
                }
            }
        }

        // The limit comes from nextReadyLimit(selected), so it can change with the selected
        // package; this group can also show the hide-others action.
        if (state.ready.isNotEmpty()) {
            displayedApps(
                apps = state.ready,
                showAll = canShowAll,
                nextLimit = nextReadyLimit(selected),
            ).let { (visible, more) ->
                item {
                    AppGroupSurface(
                        title = readyTitle,
                        subtitleRes = readySupporting,
                        apps = visible,
                        hidden = emptyList(),
                        showAll = true,
                        moreCount = more,
                        canHideOthers = true,
                        selected = selected,
                        onShowAll = onShowAll,
                        onHideOthers = onHideOthers,
                        onSelect = onOpen,
                    )
                }
            }
        }

        // Built exactly like the ready group, with the same limit function and callbacks, but with
        // its own title and supporting text.
        if (state.notInstalled.isNotEmpty()) {
            displayedApps(
                apps = state.notInstalled,
                showAll = canShowAll,
                nextLimit = nextReadyLimit(selected),
            ).let { (visible, more) ->
                item {
                    AppGroupSurface(
                        title = notInstalledTitle,
                        subtitleRes = notInstalledSupporting,
                        apps = visible,
                        hidden = emptyList(),
                        showAll = true,
                        moreCount = more,
                        canHideOthers = true,
                        selected = selected,
                        onShowAll = onShowAll,
                        onHideOthers = onHideOthers,
                        onSelect = onOpen,
                    )
                }
            }
        }

        // The other apps use READY_LIMIT as their limit, let showAll follow canShowAll instead of
        // forcing true, and pass selected = null, so no row here paints a selection.
        if (state.bundled.isNotEmpty()) {
            displayedApps(state.bundled, canShowAll, READY_LIMIT).let { (visible, more) ->
                item {
                    AppGroupSurface(
                        title = othersTitle,
                        subtitleRes = null,
                        apps = visible,
                        hidden = emptyList(),
                        showAll = canShowAll,
                        moreCount = more,
                        canHideOthers = true,
                        selected = null,
                        onShowAll = onShowAll,
                        onHideOthers = onHideOthers,
                        onSelect = onOpen,
                    )
                }
            }
        }
    }
}

/**
 * Draws one app as a card with a subtitle that depends on its patch state, and highlights the card
 * when its package equals selected.
 */
@Composable
private fun HomeCard(
    app: HomeApp,
    selected: String?,
    onOpen: (String) -> Unit,
) {
    val packageName = app.look.packageName
    val look = app.look
    // The first true branch wins: saved, then not applied, then mounted, then applied. For
    // example, applied = 3 with saved and mounted false gives the home_applied plural for 3. With
    // applied == null, the version label is shown, or the "newest" string when no version is
    // known.
    val subtitle = when {
        app.saved -> stringResource(
            Res.string.home_saved, versionLabel(app.versionName),
        )
        app.applied == null -> app.versionName?.let { versionLabel(it) }
            ?: stringResource(Res.string.source_newest)
        app.mounted -> pluralStringResource(
            Res.plurals.home_mounted, app.applied, app.applied,
        )
        else -> pluralStringResource(
            Res.plurals.home_applied, app.applied, app.applied,
        )
    }
    // The shared-container key must match the key on the screen being opened for the transition to
    // connect, and the card's shape changes with its selection state.
    AppCard(
        look = look,
        subtitle = subtitle,
        onClick = { onOpen(packageName) },
        modifier = Modifier
            .padding(horizontal = Layout.marginHome)
            .sharedContainer(
                SharedKeys.app(packageName),
                appCardShape(packageName == selected),
                ContainerEnd.Opener,
            ),
        selected = packageName == selected,
    )
}

/**
 * Draws one app as a full-width row, with a subtitle built from its patch count and version.
 */
@Composable
private fun HomeRow(
    app: HomeApp,
    selected: String?,
    onOpen: (String) -> Unit,
) {
    val count = app.patchCount
    // A null patch count means the universal label. Otherwise the plural uses count both as the
    // quantity and as the number argument, with the version added when known; for example, count =
    // 5 and no version gives the home_patches plural for 5.
    val subtitle = when {
        count == null -> stringResource(Res.string.home_universal)
        app.versionName != null -> pluralStringResource(
            Res.plurals.home_version_patches, count, count,
            app.versionName,
        )
        else -> pluralStringResource(Res.plurals.home_patches, count, count)
    }
    val look = app.look
    // Rows use a RectangleShape shared container, unlike cards, and take the horizontal margin
    // through AppRow's padding parameter instead of a modifier.
    AppRow(
        look = look,
        subtitle = subtitle,
        onClick = { onOpen(app.look.packageName) },
        modifier = Modifier.sharedContainer(
            SharedKeys.app(app.look.packageName), RectangleShape, ContainerEnd.Opener,
        ),
        padding = Layout.marginHome,
        selected = app.look.packageName == selected,
    )
}

/**
 * Shows the patch icon with placeholder text on the surfaceContainer colour and no body text.
 */
@Composable
fun HomePlaceholder() {
    StateMessage(
        Icons.patch,
        stringResource(Res.string.home_placeholder),
        null,
        modifier = Modifier.background(MaterialTheme.colorScheme.surfaceContainer),
    )
}

// Adds a titled group of apps to the list; nothing is added for an empty group.
// Only the first group that is shown sits flush with the top.
private fun LazyListScope.appListSection(
    first: Ref.BooleanRef,
    key: String,
    title: String,
    supporting: String,
    apps: List<HomeApp>,
    action: (@Composable () -> Unit)? = null,
    entry: @Composable (HomeApp) -> Unit,
) {
    // The early return comes before first is touched, so an empty group does not use up the
    // flush-top slot. If patched is empty and ready is not, ready's header gets top 0.
    if (apps.isEmpty()) return
    // Only the first shown section gets no top gap; every later header gets Space.xxxl above it.
    val top = if (first.element) 0.dp else Space.xxxl
    first.element = false
    // The header item is keyed by the section key itself, and app items are keyed through appKey
    // with that same section key, which keeps keys from different sections apart, as LazyColumn
    // needs unique keys.
    item(key = key) { appListSectionHeader(top, title, supporting, action) }
    // The first app sits Space.sm below its header, and each later app sits Space.md below the one
    // before it.
    itemsIndexed(apps, key = { index, app -> appKey(key, index, app) }) { index, app ->
        Box(Modifier.padding(top = if (index == 0) Space.sm else Space.md)) {
            entry(app)
        }
    }
}

/**
 * Returns a callback that passes each open result, along with onOpen, to viewModel.open.
 */
private fun openResult(
    viewModel: HomeViewModel,
    onOpen: (String) -> Unit,
): (Result<AppPackage>) -> Unit = { viewModel.open(it, onOpen) }

/**
 * Reading the announcement through the State parameter inside this function means a change
 * recomposes this button rather than its caller.
 */
@Composable
private fun RowScope.updatesButton(
    onUpdates: () -> Unit,
    announcementDelegate: State<Announcement?>,
) {
    val announcement by announcementDelegate
    Box {
        IconButton(Icons.Megaphone, stringResource(Res.string.settings_updates), onUpdates)
        // The badge is drawn only while an announcement is present, placed at the top end of the
        // icon button with Space.md of padding and the primary colour.
        if (announcement != null) {
            Badge(
                Modifier.align(Alignment.TopEnd).padding(Space.md),
                containerColor = MaterialTheme.colorScheme.primary,
            )
        }
    }
}

/**
 * Connects the home bar to the view model: query and picking are read from the State objects
 * passed in, and the file pick goes to pickFile.
 */
@Composable
private fun RowScope.bottomBar(
    viewModel: HomeViewModel,
    onSettings: () -> Unit,
    pickFile: () -> Unit,
    queryDelegate: State<String>,
    pickingDelegate: State<Boolean>,
) {
    val query by queryDelegate
    val picking by pickingDelegate
    // remember(viewModel) keeps one bound reference to onQueryChange for as long as the view model
    // stays the same, instead of creating a new function object on each recomposition.
    HomeBar(
        query, remember(viewModel) { viewModel::onQueryChange }, onSettings, pickFile, picking,
    )
}

/**
 * This HomeScreen collects with collectAsState and places all content inside a transparent
 * Scaffold with safeDrawing insets; the Scaffold's padding is passed to whichever branch is shown.
 */
@Composable
fun HomeScreen(
    viewModel: HomeViewModel,
    onOpen: (Route) -> Unit,
    @Suppress("UNUSED_PARAMETER") onSettings: () -> Unit,
    @Suppress("UNUSED_PARAMETER") onUpdates: () -> Unit,
) {
    // Unlike the lifecycle-aware screen above, collectAsState keeps collecting for as long as this
    // composable stays in composition.
    val state by viewModel.state.collectAsState()
    val sourcesOff by viewModel.sourcesOff.collectAsState()
    val update by viewModel.pendingUpdate.collectAsState()
    val syncFailure by viewModel.syncFailure.collectAsState()
    val refreshing by viewModel.refreshing.collectAsState()
    val query by viewModel.query.collectAsState()
    val selected = viewModel.selected.collectAsState().value
    Scaffold(containerColor = Color.Transparent, contentWindowInsets = WindowInsets.safeDrawing) { padding ->
        val pull = rememberPullToRefreshState()
        // Pulling starts viewModel.sync, and the indicator follows the refreshing flow, so it
        // stays visible until the view model reports that the refresh is done.
        PullToRefreshBox(
            isRefreshing = refreshing,
            onRefresh = remember(viewModel) { viewModel::sync },
            state = pull,
            indicator = {
                val colors = MaterialTheme.colorScheme
                PullToRefreshDefaults.Indicator(
                    state = pull,
                    isRefreshing = refreshing,
                    modifier = Modifier.align(Alignment.TopCenter),
                    containerColor = colors.primaryContainer,
                    color = colors.onPrimaryContainer,
                )
            },
        ) {
            // Order matters because the first true condition wins. For example, with an empty
            // state and the query "yt", the no-match message shows even when universal is 0,
            // because that branch comes before the generic empty one. The sources-off and
            // no-patches messages only appear while no patched apps exist.
            when {
                !state.loaded -> Loading(Modifier.padding(padding))
                // No feeds while the user's registered sources are all off: point back at them instead.
                sourcesOff && state.patched.isEmpty() ->
                    StateMessage(
                        icon = Icons.layers,
                        title = stringResource(Res.string.home_sources_off_title),
                        body = null,
                        modifier = Modifier.padding(padding),
                        action = DialogAction(
                            stringResource(Res.string.home_sources_off_action),
                            remember(onOpen) { { onOpen(Route.Sources) } },
                        ),
                    )
                // NoPatches learns only whether an update manifest is pending, not its contents,
                // and its retry button runs the same sync as a pull.
                state.noPatches && state.patched.isEmpty() ->
                    NoPatches(
                        pendingUpdate = update != null,
                        syncFailure = syncFailure,
                        onRetry = remember(viewModel) { viewModel::sync },
                        modifier = Modifier.padding(padding),
                    )
                // Only a search emptied the list: say what is going on rather than "add a source".
                state.empty && query.isNotBlank() ->
                    StateMessage(
                        icon = Icons.search,
                        title = stringResource(Res.string.home_no_match, query.trim()),
                        body = null,
                        modifier = Modifier.padding(padding),
                    )
                // An empty state with universal apps greater than zero does not match here and
                // falls through to AppList.
                state.empty && state.universal == 0 -> {
                    StateMessage(
                        icon = Icons.layers,
                        title = stringResource(Res.string.home_empty_title),
                        body = stringResource(Res.string.home_empty_body),
                        modifier = Modifier.padding(padding),
                    )
                }
                else ->
                    AppList(
                        state = state,
                        canShowAll = viewModel.canShowAll,
                        padding = padding,
                        selected = selected,
                        onShowAll = remember(viewModel) { viewModel::toggleShowAll },
                        onHideOthers = remember(viewModel) { viewModel::hideOthers },
                        onOpen = remember(onOpen) { { app: String -> onOpen(Route.App(app)) } },
                    )
            }
        }
    }
}

// Settings button shown in the home bar while it is not searching.
@Composable
private fun AnimatedVisibilityScope.homeBarSettings(onSettings: () -> Unit) {
    // A tonal settings button followed by a Space.md spacer that separates it from the search bar.
    Row {
        IconButton(
            icon = Icons.Settings,
            contentDescription = stringResource(Res.string.settings),
            onClick = onSettings,
            style = IconButtonStyle.Tonal,
            size = Sizes.buttonLg,
        )
        Spacer(modifier = Modifier.width(Space.md))
    }
}

// Updates the home bar's search-mode flag.
private fun searchingSetter(searching: MutableState<Boolean>): (Boolean) -> Unit = { searching.value = it }

// File-pick button shown in the home bar; disabled while a pick is running.
@Composable
private fun AnimatedVisibilityScope.homeBarPickFile(
    onPickFile: () -> Unit,
    picking: Boolean,
) {
    // The spacer comes first here, mirroring the settings button, where it comes after, so each
    // button sits Space.md away from the search bar.
    Row {
        Spacer(modifier = Modifier.width(Space.md))
        // enabled = !picking greys out the button while a file pick is running.
        IconButton(
            icon = Icons.FolderOpen,
            contentDescription = stringResource(Res.string.home_pick_file),
            onClick = onPickFile,
            style = IconButtonStyle.Tonal,
            enabled = !picking,
            size = Sizes.buttonLg,
        )
    }
}

/**
 * Draws the app as a HomeCard, passing the selection and open callback through unchanged.
 */
@Composable
private fun appListCard(
    selected: String,
    onOpen: (String) -> Unit,
    app: HomeApp,
) { HomeCard(app, selected, onOpen) }

@Composable
private fun appListCardAlternate(
    selected: String,
    onOpen: (String) -> Unit,
    app: HomeApp,
) { HomeCard(app, selected, onOpen) }

/**
 * Draws the app as a HomeRow, passing the selection and open callback through unchanged.
 */
@Composable
private fun appListRow(
    selected: String,
    onOpen: (String) -> Unit,
    app: HomeApp,
) {
    HomeRow(app, selected, onOpen)
}

/**
 * A text-style button that calls onHideOthers.
 */
@Composable
private fun appListHideOthers(onHideOthers: () -> Unit) {
    Button(
        text = stringResource(Res.string.home_hide_others),
        onClick = onHideOthers,
        style = ButtonStyle.Text,
    )
}

// Builds the home list: the patched, ready and not-installed sections, then either
// the other apps or a button that shows them.
private fun LazyListScope.appListContent(
    state: HomeState,
    patchedTitle: String,
    readyTitle: String,
    readySupporting: String,
    notInstalledTitle: String,
    notInstalledSupporting: String,
    othersTitle: String,
    selected: String?,
    canShowAll: Boolean,
    onOpenPackage: (String) -> Unit,
    onHideOthers: () -> Unit,
    onShowAll: () -> Unit,
) {
    // A single holder is shared by every section call, so each section can see whether an earlier
    // one was already shown.
    val first = Ref.BooleanRef()
    // BooleanRef starts as false, so without this line even the first shown section would get the
    // Space.xxxl top gap.
    first.element = true
    // The call order fixes the display order: patched, ready, not installed, then others. The
    // patched section passes no supporting text.
    section(first, this, "patched", patchedTitle, null, state.patched,
        item = { patchedItem(selected, onOpenPackage, it) })
    section(first, this, "ready", readyTitle, readySupporting,
        state.ready, item = { readyItem(selected, onOpenPackage, it) })
    section(first, this, "notInstalled", notInstalledTitle, notInstalledSupporting,
        state.notInstalled, item = { notInstalledItem(selected, onOpenPackage, it) })
    // Copying others into a local val lets the null check smart-cast it for the section call.
    val others = state.others
    // When others is present, it gets a hide-others action. When it is absent, a show-all item
    // appears only if canShowAll is true and universal is above zero; otherwise nothing follows
    // the not-installed section.
    if (others != null) {
        section(
            first, this, "others", othersTitle, null, others,
            { hideOthersAction(onHideOthers) },
        ) { othersItem(selected, onOpenPackage, it) }
    } else if (canShowAll && state.universal > 0) {
        item(key = "showAll") { showAllItem(onShowAll) }
    }
}

/**
 * Draws a section header with an optional trailing action, placed topPadding below the item above
 * it.
 */
@Composable
private fun LazyItemScope.sectionItem(
    title: String,
    supporting: String?,
    topPadding: Dp,
    action: (@Composable () -> Unit)?,
) {
    // The end padding is Space.md smaller than the start, so the trailing action sits that much
    // nearer the edge than the title does on the other side.
    Row(
        modifier = Modifier.padding(
            start = Layout.marginHome,
            end = Layout.marginHome - Space.md,
            top = topPadding,
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The header takes weight(1f), so the action keeps its natural width at the end of the
        // row.
        FeaturedHeader(title, supporting, Modifier.weight(1f))
        action?.invoke()
    }
}

@Composable
private fun LazyItemScope.showAllItem(onShowAll: () -> Unit) {
    // The Space.xxxl top padding matches the gap appListSection puts above each later section
    // header.
    Box(
        modifier = Modifier
            .padding(start = Layout.marginHome, top = Space.xxxl),
        contentAlignment = Alignment.TopStart,
    ) {
        Button(
            label = stringResource(Res.string.home_show_all),
            onClick = onShowAll,
            style = ButtonStyle.Tonal, size = ButtonSize.Medium,
            trailingIcon = Icons.chevronDown,
        )
    }
}

/**
 * Apps in the others group are drawn as rows, not cards.
 */
@Composable
private fun othersItem(selected: String?, onOpenPackage: (String) -> Unit, app: HomeApp) {
    HomeRow(app = app, selected = selected, onOpen = onOpenPackage)
}

// Item key: the section name followed by the app's package name.
private fun sectionKey(section: String, index: Int, app: HomeApp) =
    "$section:" + app.look.packageName
