/*
 * Builds the Home screen's state from flows in the graph, and turns the screen's actions into
 * calls on the graph. Five library sources are combined and passed to homeLibrary to build the
 * library. That library, the optional list of other installed apps and the search text are then
 * combined into one HomeState, with each group filtered by the query. The other flows pass
 * straight through from the graph, or are mapped and shared while the screen collects them.
 * Suspending actions launch in viewModelScope, so they are cancelled when the ViewModel is
 * cleared.
 */
package app.solvotix.manager.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.solvotix.manager.AppGraph
import app.solvotix.manager.data.AnnouncementFeed
import app.solvotix.manager.data.AppSource
import app.solvotix.manager.data.BundleOffer
import app.solvotix.manager.data.PickedApp
import app.solvotix.manager.ui.ShownUpdate
import app.solvotix.manager.ui.components.AppLook
import app.solvotix.manager.ui.nav.Route
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.path
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The Home screen: the app library with its search, the manager and bundle update cards, the
 * live announcement, and the patched apps' updates.
 */
class HomeViewModel(private val graph: AppGraph) : ViewModel() {
    /**
     * The raw search text. Only setQuery writes it. Changing it re-filters the lists in state
     * without rebuilding the library.
     */
    private val queryState = MutableStateFlow("")
    val query: StateFlow<String> = queryState.asStateFlow()

    // Whether the apps outside the catalog are shown.
    private val showingAll = MutableStateFlow(false)

    /**
     * True only while open reads the identity of a picked APK.
     */
    private val pickingState = MutableStateFlow(false)
    val picking: StateFlow<Boolean> = pickingState.asStateFlow()

    /**
     * True only while refresh waits for the update checks.
     */
    private val refreshingState = MutableStateFlow(false)
    val refreshing: StateFlow<Boolean> = refreshingState.asStateFlow()

    /** Other apps can only be listed where the installed apps can be read. */
    val canShowAll: Boolean get() = graph.installedApps != null

    /**
     * mapLatest cancels an unfinished homeLibrary build when any source emits again, so only the
     * newest inputs produce a library. The listing refresh is launched apart, so a slow or failing
     * refresh never holds back the library, and runCatching drops its errors.
     * WhileSubscribed(5_000) keeps this chain alive for five seconds after the last collector
     * leaves. The value starts as null, which state turns into an unloaded HomeState.
     */
    private val library =
        combine(
            graph.patchedApps.apps,
            graph.bundles.catalog,
            graph.savedApks.apks,
            graph.appListings.listings,
            graph.androidRequirements.known,
            ::HomeLibrarySources,
        ).mapLatest { homeLibrary(it, graph.installedApps, graph.androidRequirements) }
            // Names and icons for the catalog apps; the listings throttle their own checks.
            .onEach { found -> found?.let { viewModelScope.launch { runCatching { graph.appListings.refresh(it.known) } } } }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    // Installed apps that no catalog entry names, read while they are shown.
    private val others =
        combine(showingAll, library) { shown, found -> found?.known?.takeIf { shown } }
            .mapLatest { known ->
                known?.let { graph.installedApps?.all()?.filter { it.packageName !in known } }
                    ?.map { HomeApp(AppLook(it.name, it.packageName), it.versionName) }
            }

    /**
     * A null library gives the default HomeState, so loaded stays false until the first build.
     * others is filtered with the same query as the catalog groups, and a null others stays null,
     * which keeps the section hidden. For example, typing a query re-runs only this combine: each
     * group keeps the apps whose look matches, while the library itself is reused.
     */
    val state: StateFlow<HomeState> =
        combine(library, others, queryState) { found, others, query ->
            found?.let {
                HomeState(
                    loaded = true,
                    noPatches = it.noPatches,
                    universal = it.universal,
                    patched = it.patched.matching(query, HomeApp::look),
                    ready = it.ready.matching(query, HomeApp::look),
                    notInstalled = it.notInstalled.matching(query, HomeApp::look),
                    others = others?.matching(query, HomeApp::look),
                )
            } ?: HomeState()
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), HomeState())

    /**
     * These are the graph's own flows, passed through unchanged.
     */
    val update = graph.managerUpdater.update

    /** Whether the manager update installs here, rather than being downloaded from its page. */
    val updateInstallable: Boolean get() = graph.managerUpdater.installable

    val bundleUpdate = graph.bundles.updating

    val bundleOffers = graph.bundles.offers

    val syncFailure = graph.bundleSyncer.failure

    /** Bundles with what's-new notes not yet dismissed. */
    val whatsNew =
        graph.bundles.bundles.map { bundles -> bundles.filter { it.whatsNew != null } }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** True when there are sources and every one of them is turned off. */
    val sourcesOff =
        graph.bundles.bundles.map { bundles -> bundles.isNotEmpty() && bundles.none { it.enabled } }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    /** The newest announcement, while it is newer than the last one seen. */
    val announcement =
        combine(graph.announcements.feed, graph.settings.settings) { feed, settings ->
            (feed as? AnnouncementFeed.Loaded)?.announcements?.firstOrNull()?.takeIf { it.id > settings.seenAnnouncement }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /** Updates found for the patched apps, each with the status of its rebuild. */
    val appUpdates: StateFlow<List<ShownUpdate>> =
        combine(graph.appUpdatePlanner.found, graph.appUpdater.entries) { found, entries ->
            found.map { ShownUpdate(it, entries[it.app.key]?.status) }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun setQuery(query: String) {
        queryState.value = query
    }

    fun showAll() {
        showingAll.value = true
    }

    fun hideOthers() {
        showingAll.value = false
    }

    /** Runs every update check now; [refreshing] is set until they finish. */
    fun refresh() {
        // The flag is set inside the coroutine, so it is already true before updateChecks.refresh
        // suspends.
        viewModelScope.launch {
            refreshingState.value = true
            try {
                graph.updateChecks.refresh()
            } finally {
                refreshingState.value = false
            }
        }
    }

    /** Syncs the sources again after a failed sync, even when auto-update is off. */
    fun retrySync() {
        graph.bundleSyncer.sync(force = true)
    }

    /**
     * Reads the picked APK and opens its app page with the file as the source. A picker failure
     * or an unreadable file is posted as a notice.
     */
    fun open(result: Result<PlatformFile?>, onOpen: (Route) -> Unit) {
        // A picker failure goes to notices.error and stops here. A null file, where nothing was
        // picked, stops silently.
        val file = result.getOrElse { graph.notices.error(it); return } ?: return
        viewModelScope.launch {
            // picking covers only the identity read. finally clears it even when the read throws
            // or the coroutine is cancelled.
            pickingState.value = true
            val identity = try {
                graph.notices.attempt { graph.appIdentities.read(file.path) }
            } finally {
                pickingState.value = false
            }
            // A null identity, from a read that attempt did not complete, ends the launch without
            // navigating.
            val packageName = identity?.packageName ?: return@launch
            // picked is written before onOpen, so the file source is already in place when the App
            // route is pushed.
            graph.picked.value = PickedApp(packageName, AppSource.File(file.path, identity.versionName, identity.name, identity.iconPath))
            onOpen(Route.App(packageName))
        }
    }

    fun installUpdate() = graph.managerUpdater.install()

    fun cancelUpdate() = graph.managerUpdater.cancel()

    fun updatePatches(offer: BundleOffer) {
        graph.bundleSyncer.update(offer)
    }

    fun dismissWhatsNew(bundleId: String) {
        viewModelScope.launch { graph.bundles.dismissWhatsNew(bundleId) }
    }

    fun dismissAnnouncement(id: Long) {
        viewModelScope.launch { graph.announcements.markSeen(id) }
    }

    /**
     * Starts a one-element batch holding only this update.
     */
    fun updateApp(shown: ShownUpdate) = graph.appUpdater.start(listOf(shown.update))

    /** Starts every update that Update All takes in. */
    fun updateAllApps() = graph.appUpdater.start(appUpdates.value.filter { it.joinsUpdateAll }.map { it.update })
}
