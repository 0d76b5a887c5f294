package app.solvotix.manager

import app.solvotix.manager.data.ApkSources
import app.solvotix.manager.data.AppSource
import app.solvotix.manager.data.BundleRepository
import app.solvotix.manager.data.Failure
import app.solvotix.manager.data.HeldUpdate
import app.solvotix.manager.data.PatchedAppKey
import app.solvotix.manager.data.PatchedAppRepository
import app.solvotix.manager.data.ResolveProgress
import app.solvotix.manager.data.SettingsRepository
import app.solvotix.manager.platform.ArtifactAction
import app.solvotix.manager.platform.BackgroundRun
import app.solvotix.manager.platform.InstallFailure
import app.solvotix.manager.sdk.artifactPackageName
import app.solvotix.manager.sdk.path
import app.solvotix.manager.sdk.reference
import app.solvotix.manager.sdk.text
import app.solvotix.sdk.InstallMethod
import app.solvotix.sdk.PatchRef
import app.solvotix.sdk.PatchStatus
import io.github.vinceglb.filekit.PlatformFile
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Runs app updates in the background: each queued update is resolved, patched and installed one at a time, and its
 * progress is reported through [entries].
 */
class AppUpdater(
    private val scope: CoroutineScope,
    private val bundles: BundleRepository,
    private val apkSources: ApkSources,
    private val patcher: Patcher,
    private val patchedApps: PatchedAppRepository,
    private val actions: PatchedAppActions,
    private val artifactAction: ArtifactAction,
    private val settings: SettingsRepository,
    private val backgroundRun: BackgroundRun?,
    private val title: suspend (String) -> String,
) {
    private val _entries = MutableStateFlow<Map<PatchedAppKey, UpdateEntry>>(emptyMap())

    /** In-progress and failed updates by app. Completed updates are removed as they finish. */
    val entries: StateFlow<Map<PatchedAppKey, UpdateEntry>> = _entries.asStateFlow()

    private val lock = Mutex()

    /**
     * Enqueue [updates] and resolve, patch, and install them one at a time in the background, held by [backgroundRun]
     * when there is one.
     *
     * Re-enqueuing a failed row retries it; anything already queued or running is ignored.
     */
    fun start(updates: List<AppUpdate>) {
        // Only apps with no row or a failed row are taken; a row that is waiting or running keeps
        // its place and the new request is dropped.
        val todo = updates.filter { _entries.value[it.app.key]?.status.let { status -> status == null || status is UpdateStatus.Failed } }
        if (todo.isEmpty()) return
        // Rows are marked Waiting before the launch, so a second call to start made before this
        // run begins already sees them and skips them.
        _entries.update { current -> current + todo.associate { it.app.key to UpdateEntry(it, UpdateStatus.Waiting) } }
        scope.launch {
            // The background note follows the first row that has not failed. Failed rows give no
            // title, and distinctUntilChanged keeps progress reports from re-emitting the same
            // title.
            val note = entries
                .map { map -> map.values.firstOrNull { it.status !is UpdateStatus.Failed } }
                .filterNotNull()
                .map { title(it.update.app.name) }
                .distinctUntilChanged()
            if (backgroundRun != null) backgroundRun.hold(note) { run(todo) } else run(todo)
        }
    }

    /**
     * Resolve, patch, and install [updates] one at a time. Cancellation removes the row in flight, stops the rest and
     * is rethrown.
     */
    suspend fun run(updates: List<AppUpdate>) = each(updates) { update(it) }

    /** Resolve the source APK of each update whose source is a download, one at a time under the shared update lock. */
    suspend fun download(updates: List<AppUpdate>) =
        each(updates.filter { it.source is AppSource.Download }) { update ->
            apkSources.resolve(update.app.packageName, update.source, update.app.fit) { report(update, UpdateStatus.Preparing(it)) }
        }

    /**
     * Run [step] over [updates] one at a time behind the shared update lock, dropping each row when it finishes and
     * marking it failed on error.
     */
    private suspend fun each(updates: List<AppUpdate>, step: suspend (AppUpdate) -> Unit) =
        updates.forEach { update ->
            lock.withLock {
                try {
                    step(update)
                    _entries.update { it - update.app.key }
                } catch (cancelled: CancellationException) {
                    // Cancellation drops this row and ends the whole run.
                    _entries.update { it - update.app.key }
                    // Rethrowing ends forEach, so later updates in this list never start. withLock
                    // still releases the lock.
                    throw cancelled
                } catch (t: Exception) {
                    // A failure stays as a row and the loop moves on to the next update.
                    report(update, UpdateStatus.Failed(t))
                }
            }
        }

    /**
     * patch runs outside the try, so a failure while resolving or patching leaves no staged build
     * to discard.
     */
    private suspend fun update(update: AppUpdate) {
        val built = patch(update)
        val label = try {
            rejection(update, built)?.let { rejection ->
                // The rejected update is recorded on the app before the build is discarded.
                patchedApps.hold(update.app.key, HeldUpdate(update.source.versionName, built.outcome.record))
                throw rejection
            }
            // When the artifact is not installed here, the app keeps its previous installedAs
            // label.
            if (artifactAction.kind == ArtifactAction.Kind.Install) install(update, built) else update.app.installedAs
        } catch (t: Throwable) {
            // Runs on cancellation too, so no staged build is left behind.
            patcher.discard(built.job)
            throw t
        }
        // The build is kept only when no rejection was raised and the install step returned.
        patcher.keep(built, installedAs = label)
    }

    private suspend fun patch(update: AppUpdate): StagedBuild {
        val app = update.app
        report(update, UpdateStatus.Preparing(ResolveProgress.Preparing))
        val apk = apkSources.resolve(app.packageName, update.source, app.fit) { report(update, UpdateStatus.Preparing(it)) }
        // The version of the saved APK wins over the version the source advertised.
        val version = apk.saved?.versionName ?: update.source.versionName
        // Suspends until the bundles are loaded, then works from that single snapshot.
        val bundles = bundles.active.filterNotNull().first()
        // Settings are read once, so changes made while this update runs do not affect it.
        val parameters = settings.settings.value
        val editor = PatchEditor.of(
            app = app,
            patches = bundles.values.flatten(),
            versionName = version,
            allowIncompatible = parameters.allowIncompatiblePatches,
        )
        if (!editor.runnable) throw Failure.UpdateUnsupported(app.name)

        report(update, UpdateStatus.Patching)
        val job = PatchJob(app.packageName, app.name, app.iconPath, update.source, apk, editor.selection(), app.installMethod, app.fit)
        // Run events are ignored here.
        return patcher.stage(job) {}
    }

    /**
     * The reason the staged update cannot be applied (`UpdateLosesPatches`, `UpdateRenames`), or null when it can.
     */
    private suspend fun rejection(update: AppUpdate, staged: StagedBuild): Failure? {
        val app = update.app
        // Patches the app had that did not apply to the new build fail the update, unless its reason is
        // [UpdateReason.Original].
        val missing = staged.outcome.results.filter { it.status !is PatchStatus.Applied }.map { it.patch }.toSet()
        // Saved patches are matched by bundle and id. If the app had patches A and B and only A
        // applied, B is lost.
        val lost = app.patches.filter { saved -> missing.contains(PatchRef(saved.bundle, saved.id)) }
        if (lost.isNotEmpty() && update.reason !is UpdateReason.Original) {
            val resolved = bundles.patches.filterNotNull().first().values.flatten().associateBy { it.reference }
            // A patch no longer found in any bundle is shown under the name saved with the app.
            val names = lost.map { resolved[PatchRef(it.bundle, it.id)]?.text()?.name ?: it.name }
            return Failure.UpdateLosesPatches(app.name, names)
        }
        // Only installed apps are checked for a changed package name.
        if (app.installedAs != null && app.installMethod == InstallMethod.INSTALL) {
            val produced = artifactPackageName(PlatformFile(staged.outcome.output.path))
            // The package name of the built file must equal the installed one, or the update would
            // land as a separate app.
            if (produced != app.installedAs) return Failure.UpdateRenames(app.name, produced)
        }
        return null
    }

    /** Land the staged build and return the package name it is installed as. */
    private suspend fun install(update: AppUpdate, staged: StagedBuild): String {
        val app = update.app
        val output = staged.outcome.output.path
        report(update, UpdateStatus.Installing)
        return when (app.installMethod) {
            InstallMethod.INSTALL -> when (val delivery = actions.deliver(app.key, PlatformFile(output))) {
                is Delivery.Installed -> delivery.packageName
                // A newer version on the device is reported as a downgrade.
                is Delivery.Conflict -> throw Failure.InstallFailed(if (delivery.newer) InstallFailure.Downgrade else InstallFailure.Conflict, null)
                Delivery.Other -> throw Failure.UpdateNotInstalled(app.name)
            }
            InstallMethod.MOUNT -> {
                // A mounted app is rebased onto the APK this job resolved. installedAs is set to
                // the output path only for this mount call, and the label returned is the package
                // name.
                val resolved = staged.job.apk
                val rebased = app.copy(installedAs = output, apkPath = resolved.apkPath, splitPaths = resolved.splitPaths)
                if (!actions.mount(rebased)) throw Failure.MountFailed(app.name)
                app.packageName
            }
        }
    }

    /**
     * This replaces any earlier status for the app. The row is removed only by each.
     */
    private fun report(update: AppUpdate, status: UpdateStatus) =
        _entries.update { it + (update.app.key to UpdateEntry(update, status)) }
}
