package app.solvotix.manager.ui.run

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.solvotix.manager.AppGraph
import app.solvotix.manager.PatchJob
import app.solvotix.manager.data.Failure
import app.solvotix.manager.data.PatchedAppKey
import app.solvotix.manager.platform.ArtifactAction
import app.solvotix.manager.ui.ArtifactTasks
import app.solvotix.manager.ui.components.AppLook
import app.solvotix.manager.ui.nav.Route
import app.solvotix.sdk.InstallMethod
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private const val StartedKey: String = "started"

/**
 * One patch run for the app of [route]: resolves the source APK, patches it through the graph's
 * patcher and keeps the build, reporting each step in [state]. The kept build is then delivered,
 * shared or mounted through [tasks].
 */
class RunViewModel(
    private val graph: AppGraph,
    private val route: Route.Run,
    private val handle: SavedStateHandle,
) : ViewModel() {
    private var request = graph.runRequests[route.packageName]

    val installMethod: InstallMethod get() = request?.installMethod ?: InstallMethod.INSTALL

    /** The build this run makes. */
    val build: PatchedAppKey get() = PatchedAppKey(route.packageName, installMethod)

    val artifactKind: ArtifactAction.Kind = graph.artifactAction.kind

    val tasks = ArtifactTasks(viewModelScope, graph)

    val app: AppLook = request?.let { AppLook(it.name, it.packageName, it.iconPath) } ?: AppLook(route.packageName, route.packageName)

    private val stateFlow = MutableStateFlow(RunState(request?.names.orEmpty()))
    val state: StateFlow<RunState> = stateFlow.asStateFlow()

    private var running: Job? = null

    init {
        // A run that this entry started already, or one the route resumes, shows its kept build
        // instead of patching again.
        if (route.resume || handle.get<Boolean>(StartedKey) == true) resume() else start()
        handle[StartedKey] = true
        // The installed package follows the kept build, so an install done here shows at once.
        viewModelScope.launch {
            graph.patchedApps.builds(route.packageName).collect { apps ->
                val installedAs = apps.firstOrNull { it.key == build }?.installedAs
                stateFlow.update { if (it.stage is RunStage.Done) it.copy(installedAs = installedAs) else it }
            }
        }
    }

    /** Runs the same request again. */
    fun retry() = start()

    /** Opens the installed build. */
    fun open() {
        val installedAs = state.value.installedAs ?: return
        graph.installedApps?.launch(installedAs)
    }

    /** Makes the request an install, for a run whose patches could not all be mounted; the screen restarts it. */
    fun installInstead() {
        request = request?.copy(installMethod = InstallMethod.INSTALL)?.also(graph.runRequests::put)
    }

    private fun start() {
        running?.cancel()
        val request = request
        if (request == null) {
            stateFlow.value = RunState(emptyMap(), RunStage.Failed(Failure.SourceMissing()))
            return
        }
        stateFlow.value = RunState(request.names)
        running = viewModelScope.launch {
            try {
                val apk = graph.apkSources.resolve(request.packageName, request.source, request.fit) { progress ->
                    stateFlow.update { it.copy(stage = RunStage.Preparing(progress)) }
                }
                stateFlow.update { it.copy(stage = RunStage.Patching(null)) }
                val job = PatchJob(
                    request.packageName, request.name, request.iconPath, request.source, apk,
                    request.selection, request.installMethod, request.fit,
                )
                val started = TimeSource.Monotonic.markNow()
                val staged = graph.patcher.stage(job) { event -> stateFlow.update { it.after(event) } }
                val patchingTime = started.elapsedNow()
                // A new build is not installed yet; where nothing is installed from here, the
                // build keeps the package its previous build was installed as.
                val previous = graph.patchedApps.builds(request.packageName).first().firstOrNull { it.key == job.key }
                val installedAs = previous?.installedAs.takeIf { artifactKind != ArtifactAction.Kind.Install }
                val kept = graph.patcher.keep(staged, installedAs = installedAs)
                stateFlow.update {
                    it.finished(kept.apkPath, staged.outcome.results, patchingTime).copy(installedAs = installedAs)
                }
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (t: Exception) {
                stateFlow.update { it.copy(stage = RunStage.Failed(t)) }
            }
        }
    }

    /** Shows the kept build as done, or runs when there is none. */
    private fun resume() {
        viewModelScope.launch {
            val kept = graph.patchedApps.builds(route.packageName).first().firstOrNull { it.key == build }
            if (kept == null) {
                start()
            } else {
                stateFlow.value = RunState(
                    request?.names.orEmpty(),
                    RunStage.Done(kept.apkPath),
                    count = kept.patches.size,
                    installedAs = kept.installedAs,
                )
            }
        }
    }
}
