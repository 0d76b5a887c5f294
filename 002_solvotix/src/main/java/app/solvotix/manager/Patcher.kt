/*
 * Turns a PatchJob into a recorded patched build in two steps. stage runs the engine into
 * outputs/.staging and returns a StagedBuild that the caller holds. keep then moves that result
 * into outputs, deletes the app's earlier artifacts and records a PatchedApp. stage calls discard
 * first, so each run starts with nothing staged for the job's key stem. The bundle set recorded
 * for a build is the one enabled when stage ran, not when keep runs.
 */
package app.solvotix.manager

import app.solvotix.manager.data.AppliedPatch
import app.solvotix.manager.data.BundleRepository
import app.solvotix.manager.data.Fit
import app.solvotix.manager.data.PatchedApp
import app.solvotix.manager.data.PatchedAppRepository
import app.solvotix.manager.data.SigningKeyRepository
import app.solvotix.manager.data.artifacts
import app.solvotix.manager.data.deleteRecursively
import app.solvotix.manager.data.ref
import app.solvotix.manager.platform.DeviceProfile
import app.solvotix.manager.sdk.SolvotixSdk
import app.solvotix.manager.sdk.path
import app.solvotix.manager.sdk.reference
import app.solvotix.manager.sdk.text
import app.solvotix.sdk.InstallMethod
import app.solvotix.sdk.PatchOutput
import app.solvotix.sdk.PatchRequest
import app.solvotix.sdk.PatchStatus
import app.solvotix.sdk.RunEvent
import app.solvotix.sdk.Trust
import app.solvotix.sdk.abiNamed
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.absolutePath
import io.github.vinceglb.filekit.atomicMove
import io.github.vinceglb.filekit.createDirectories
import io.github.vinceglb.filekit.div
import io.github.vinceglb.filekit.name
import kotlin.time.Clock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the engine over a [PatchJob]. A build is staged in a folder beside [outputs] first, and
 * only [keep] moves it over the app's earlier artifacts and records it.
 */
class Patcher(
    private val bundles: BundleRepository,
    private val patchedApps: PatchedAppRepository,
    private val signingKeys: SigningKeyRepository,
    private val device: DeviceProfile?,
    private val outputs: PlatformFile,
) {
    private val staging = outputs / ".staging"

    /** Patches [job] with the enabled bundles, reporting each engine event to [onEvent]. */
    suspend fun stage(job: PatchJob, onEvent: (RunEvent) -> Unit): StagedBuild {
        // Captured once, so the bundles patched with and the refs recorded in the StagedBuild are
        // the same list even if bundles change during the run.
        val used = bundles.installed().filter { it.enabled }
        discard(job)
        withContext(Dispatchers.IO) { staging.createDirectories() }
        // Trust lists every installed bundle's id, enabled or not, while only enabled bundles'
        // files are patched with. With Fit.Device the device's ABIs are passed, and mapNotNull
        // drops names abiNamed does not know. With no device profile, as on the desktop, the list
        // is empty for either fit.
        val outcome = SolvotixSdk.patch(
            PatchRequest(
                apkPath = job.apk.apkPath,
                splitPaths = job.apk.splitPaths,
                bundlePaths = used.map { it.path },
                trust = Trust(bundles.installed().map { it.id }),
                selection = job.selection,
                output = PatchOutput.Auto((staging / job.key.stem).absolutePath()),
                // A build for any device keeps every native library.
                deviceAbis = if (job.fit == Fit.Device) device?.abis.orEmpty().mapNotNull(::abiNamed) else emptyList(),
                signing = signingKeys.identity(),
                installMethod = job.installMethod,
            ),
            onEvent,
        )
        // The refs of the bundles actually used are carried forward for keep to record.
        return StagedBuild(job, outcome, used.map { it.ref })
    }

    /** Moves the staged build in place of the app's earlier one and records it, [installedAs] that package. */
    suspend fun keep(built: StagedBuild, installedAs: String?): PatchedApp {
        val job = built.job
        // The kept name comes from the path the engine reported, so keep follows whatever file it
        // wrote under staging.
        val staged = PlatformFile(built.outcome.output.path)
        val kept = outputs / staged.name
        // Every earlier artifact for this key stem in outputs is deleted before the move, so one
        // build per key remains.
        withContext(Dispatchers.IO) { artifacts(outputs, job.key.stem).forEach { it.deleteRecursively() } }
        // staging sits inside outputs, so the move stays within one folder tree.
        staged.atomicMove(kept)
        // Display names are looked up by patch reference across all installed bundles' patches; a
        // patch not found keeps its id as its name.
        val names = bundles.patches.value.orEmpty().values.flatten().associate { it.reference to it.text().name }
        // The version falls back from what the engine read, to the saved APK's, to the one the
        // source named. With all three null it stays null.
        val app = PatchedApp(
            packageName = job.packageName,
            name = job.name,
            versionName = built.outcome.record.app.versionName ?: job.apk.saved?.versionName ?: job.source.versionName,
            iconPath = job.iconPath,
            installMethod = job.installMethod,
            fit = job.fit,
            source = job.source,
            sourceApkPath = job.apk.apkPath,
            apkPath = kept.absolutePath(),
            installedAs = installedAs,
            // A mounted build lies over the installed original, so it follows that one's version.
            followsOriginal = job.installMethod == InstallMethod.MOUNT,
            patches = built.outcome.results
                .filter { it.status is PatchStatus.Applied && !it.hidden }
                .map { AppliedPatch(it.patch.id, it.patch.bundle, names[it.patch] ?: it.patch.id) },
            bundles = built.bundles,
            choice = job.selection,
            record = built.outcome.record,
            nativeAbi = built.outcome.nativeAbi,
            patchedAtEpochMs = Clock.System.now().toEpochMilliseconds(),
        )
        // The record is written only after the file is in place under outputs.
        patchedApps.record(app)
        return app
    }

    /** Deletes what was staged for [job]. */
    suspend fun discard(job: PatchJob) = withContext(Dispatchers.IO) {
        // Only this job's stem is cleared from staging; other jobs' staged builds stay.
        artifacts(staging, job.key.stem).forEach { it.deleteRecursively() }
    }
}
