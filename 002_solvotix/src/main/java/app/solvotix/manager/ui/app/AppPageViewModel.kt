/*
 * Backs one app's page. It turns the graph's patched-build, install, settings, bundle and update
 * flows into eagerly shared state flows in the view model scope, and turns page actions into graph
 * calls. Build statuses are kept apart from the build list and joined with it. They are recomputed
 * when the list changes or a task ends. run puts the session's choice into the graph's run
 * requests before it returns the route.
 */
package app.solvotix.manager.ui.app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.solvotix.manager.AppGraph
import app.solvotix.manager.data.PatchedApp
import app.solvotix.manager.data.PatchedAppKey
import app.solvotix.manager.data.SavedApk
import app.solvotix.manager.platform.ArtifactAction
import app.solvotix.manager.ui.ArtifactTasks
import app.solvotix.manager.ui.ShownUpdate
import app.solvotix.manager.ui.nav.Route
import app.solvotix.manager.ui.run.RunRequest
import app.solvotix.sdk.InstallMethod
import kotlin.time.Clock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * One app's page: its patch [session], its patched builds with their state, the update waiting for
 * it, and the actions on its builds.
 */
class AppPageViewModel(
    val graph: AppGraph,
    val session: PatchSession,
) : ViewModel() {
    val packageName: String get() = session.packageName

    /**
     * Build actions share one task runner; when its busy value is null, the status refresh in init
     * runs.
     */
    val tasks = ArtifactTasks(viewModelScope, graph)

    val artifactKind: ArtifactAction.Kind = graph.artifactAction.kind

    /** Whether the platform can open an installed app. */
    val canOpenApps: Boolean = graph.installedApps != null

    /** Whether builds can be made for this device only, or for any. */
    val canChooseFit: Boolean = graph.device != null

    /**
     * This is started eagerly so that remove sees the current list; it starts empty until the
     * first emission.
     */
    private val apps: StateFlow<List<PatchedApp>> =
        graph.patchedApps.builds(packageName).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Only the refresh in init fills this map; a build that is missing from it has no known state
     * yet.
     */
    private val statuses = MutableStateFlow<Map<PatchedAppKey, BuildStatus>>(emptyMap())

    /** The app's patched builds, each with its state once it is known. */
    val builds: StateFlow<List<BuildState>> =
        combine(apps, statuses, ::buildStates).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * This is false until the first emission.
     */
    val canMount: StateFlow<Boolean> =
        MountReadyFlow(graph.settings.settings, this).stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** Whether a patch source is being updated. */
    val updatingPatches: StateFlow<Boolean> =
        UpdatePresentFlow(graph.bundles.updating).stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** Whether the original app is installed; null where installed apps cannot be read. */
    val presence: StateFlow<Presence?> =
        flow {
            // Without an installed-apps reader nothing is emitted, so presence stays null.
            val installed = graph.installedApps ?: return@flow
            val app = installed.query(listOf(packageName)).firstOrNull()
            // The installed version name is carried along, and the source sheet shows it as the
            // installed choice.
            emit(if (app == null) Presence.NotInstalled else Presence.Installed(app.versionName))
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** The update found for this app, with where it stands. */
    val update: StateFlow<ShownUpdate?> =
        FirstMatchingUpdateFlow(
            combine(graph.appUpdatePlanner.found, graph.appUpdater.entries) { found, entries ->
                found.map { ShownUpdate(it, entries[it.app.key]?.status) }
            },
            this,
        ).stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val savedApks: StateFlow<List<SavedApk>> =
        AppPageSavedApksFlow(graph.savedApks.apks, this).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    init {
        // An APK picked on Home for this app becomes the session's source, also while the page is open.
        viewModelScope.launch {
            // Picks for other packages are left alone. A matching pick is cleared from the shared
            // value before it is chosen, so it is used only once.
            graph.picked.filterNotNull().filter { it.packageName == packageName }.collect { picked ->
                graph.picked.value = null
                session.choose(picked.source)
            }
        }
        // States are read again once each task ends, since a task may change them.
        viewModelScope.launch {
            // While a task runs, busy is non-null, the pair maps to null and filterNotNull drops
            // it. When newer builds arrive, collectLatest cancels a refresh that is still
            // querying.
            combine(apps, tasks.busy) { apps, busy -> apps.takeIf { busy == null } }
                .filterNotNull()
                .collectLatest { apps -> statuses.value = apps.associate { it.key to status(it) } }
        }
    }

    /**
     * Asks for a run of the session's current choice, and gives the route that shows it; null
     * while the session has no source or runnable patch set.
     */
    fun run(): Route.Run? {
        // Both checks must pass. With no source, or no editor, or an editor that is not runnable,
        // the call returns null and puts no request.
        val source = session.source.value ?: return null
        val editor = session.editor.value?.takeIf { it.runnable } ?: return null
        val app = session.app.value
        // The request is put before the route is returned, so it already exists when the caller
        // navigates.
        graph.runRequests.put(
            RunRequest(
                packageName,
                app.name,
                app.iconPath,
                source,
                editor.selection(),
                editor.enabled.associate { it.reference to it.text.name },
                if (session.mount.value) InstallMethod.MOUNT else InstallMethod.INSTALL,
                session.fit.value,
            ),
        )
        return Route.Run(packageName, resume = false, nowMillis = Clock.System.now().toEpochMilliseconds())
    }

    fun startUpdate() {
        // This does nothing while no update is found for this app; otherwise it starts only that
        // one update.
        val shown = update.value ?: return
        graph.appUpdater.start(listOf(shown.update))
    }

    /** Removes the build, then leaves the page once no build is left. */
    fun remove(build: PatchedAppKey, onBack: () -> Unit) =
        tasks.remove(build) { if (apps.value.none { it.key != build }) onBack() }

    fun openPatched(app: PatchedApp) {
        // A build installed under another package name is launched by that name; without an
        // installed-apps reader nothing happens.
        graph.installedApps?.launch(app.installedAs ?: app.packageName)
    }

    fun exportDebugReport(app: PatchedApp) {
        // A failure while saving the report is posted to the notices rather than escaping the
        // coroutine.
        viewModelScope.launch { graph.notices.attempt { saveDebugReport(app) } }
    }

    /** Run permissions are asked only once. */
    fun shouldAskRunPermissions(): Boolean = !graph.settings.settings.value.permissionsAsked

    fun runPermissionsAsked() {
        // The call returns at once, and the flag read by shouldAskRunPermissions changes once the
        // launched work completes.
        viewModelScope.launch { markPermissionsAsked() }
    }

    private suspend fun status(app: PatchedApp): BuildStatus {
        // One query covers the original package and, when set, the installed-as name, keyed by
        // package name.
        val installed =
            graph.installedApps?.query(listOfNotNull(app.packageName, app.installedAs)).orEmpty().associateBy { it.packageName }
        val original = installed[app.packageName]
        val mount =
            when {
                // The checks run in order. A build not made for mounting is never mounted.
                // Otherwise the original must be installed at the build's version before the
                // platform is asked whether it is mounted; for example, an installed 19.1 under a
                // 19.0 build gives Updated("19.1").
                app.installMethod != InstallMethod.MOUNT -> MountStatus.NotMounted
                original == null -> MountStatus.NotInstalled
                original.versionName != app.versionName -> MountStatus.Updated(original.versionName)
                graph.actions.isMounted(app.packageName) -> MountStatus.Mounted
                else -> MountStatus.NotMounted
            }
        // The patched copy counts as installed only when installedAs is set and appears in the
        // query; a null installedAs gives false.
        return BuildStatus(outputExists(app), app.installedAs?.let(installed::containsKey) == true, mount)
    }
}
