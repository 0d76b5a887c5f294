/*
 * Checks the server for a newer manager release, publishes it as an offer in a state flow, and on
 * request downloads the platform package and passes it to the installer. check picks a release and
 * sets or clears the offer. install reads that offer and runs one job in the given scope that
 * writes each phase back into the same flow. cancel stops that job. install does nothing until
 * check has set an offer.
 */
package app.solvotix.manager.data

import app.solvotix.manager.ManagerVersion
import app.solvotix.manager.platform.ManagerInstaller
import app.solvotix.manager.platform.Transfer
import app.solvotix.manager.platform.httpDownload

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.atomicMove
import io.github.vinceglb.filekit.createDirectories
import io.github.vinceglb.filekit.delete
import io.github.vinceglb.filekit.div
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.list

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.updateAndGet

/**
 * Checks the connected solvotix server for a newer manager release and
 * offers to download and install the current platform's build
 * ([ManagerInstaller]) without the user leaving the app.
 *
 * `installable` is false on hosts without an install path ([installer] null).
 *
 * @param settings source for the server URL and the pre-releases switch.
 * @param directory where downloaded packages are kept; cleared once this
 * install is up to date.
 * @param installer null where no install path is wired at all.
 */
class ManagerUpdater(
    private val scope: CoroutineScope,
    private val settings: SettingsRepository,
    private val directory: PlatformFile,
    private val installer: ManagerInstaller?,
) {
    /**
     * Written by check and by the install job; every phase is a copy of the same offer, so a reset
     * only needs the plain offer back.
     */
    private val current = MutableStateFlow<ManagerUpdate?>(null)

    /** The newer this install knows about, or null when up to date — with download progress. */
    val update: StateFlow<ManagerUpdate?> = current.asStateFlow()

    /**
     * The only job handle, replaced on each launch; install uses it to refuse overlapping runs and
     * cancel uses it to stop one.
     */
    private var installing: Job? = null

    /** Whether this host can actually download and install an update — see the class KDoc. */
    val installable: Boolean get() = installer != null

    /**
     * Asks the server for its latest manager release, honouring the
     * pre-releases switch. Returns the offer when that release is newer
     * than this build; otherwise clears the offer and the downloaded
     * packages and returns null. Fetch failures keep the current state
     * and return null.
     */
    suspend fun check(): ManagerUpdate? {
        val settings = settings.settings.value
        // A failed fetch becomes null and returns early without touching the offer, as does a list
        // with no allowed release; otherwise the first allowed entry in the server's order wins.
        val release = runCatching { fetchManagerReleases(settings.serverUrl) }.getOrNull()
            ?.firstOrNull { settings.managerPrereleases || !it.prerelease }
            ?: return null
        if (isNewerVersion(release.version, ManagerVersion)) {
            // An existing offer for the same version keeps its progress.
            return current.updateAndGet { existing ->
                if (existing?.version == release.version) existing
                else ManagerUpdate(release.version, release.downloadUrl)
            }
        } else {
            current.value = null
            // Caught up: whatever was downloaded is spent.
            withContext(Dispatchers.IO) {
                // Every entry in the directory is removed, including any .part leftovers;
                // mustExist = false lets an entry that is already gone pass.
                if (directory.exists()) directory.list().forEach { it.delete(mustExist = false) }
            }
        }
        // Only the up-to-date branch gets here; the newer branch returns its offer above.
        return null
    }

    /**
     * Downloads the offered release and hands it to the system installer.
     * Safe to call repeatedly (duplicate taps, recomposition): a no-op
     * while [update] is null, [installer] is null, or an install is
     * already running — a finished or failed install re-runs on the next
     * call. Only the partial download is deleted when the download or
     * install fails or is cancelled.
     */
    fun install() {
        val update = current.value ?: return
        val installer = installer ?: return
        // A completed or failed job is no longer active, so a later tap starts a fresh run.
        if (installing?.isActive == true) return
        installing = scope.launch {
            val name = installer.fileName(update.version)
            // The name comes from the installer per version, so a package cached for one version
            // is never reused for another.
            val cached = directory / name
            // A partial download is not a cache hit: it is written to a
            // separate file and only moved into place once complete.
            val part = directory / (name + ".part")
            try {
                // When the package is already cached, the download is skipped and the job goes
                // straight to Installing.
                if (!cached.exists()) {
                    // Shows the downloading phase before the first progress callback arrives.
                    current.value = update.copy(phase = ManagerUpdatePhase.Downloading(Transfer(0L, null)))
                    // The directory may not exist yet, or check may have emptied it.
                    withContext(Dispatchers.IO) { directory.createDirectories() }
                    val url = releaseFileUrl(
                        settings.settings.value.serverUrl,
                        update.version,
                        name,
                    )
                    httpDownload(url, part) { transfer ->
                        current.value = update.copy(
                            phase = ManagerUpdatePhase.Downloading(transfer),
                        )
                    }
                    // The move runs only after httpDownload returns, so the cached name never
                    // holds a partial file.
                    withContext(Dispatchers.IO) { part.atomicMove(cached) }
                }
                current.value = update.copy(phase = ManagerUpdatePhase.Installing)
                installer.install(cached)
                // After the installer returns, the offer goes back to its plain state so the user
                // can start another run.
                current.value = update
            } catch (cancelled: CancellationException) {
                // Left screen mid-download: reset quietly and drop the partial file.
                current.value = update
                // NonCancellable lets the delete run inside an already cancelled job; rethrowing
                // makes the job end as cancelled.
                withContext(NonCancellable + Dispatchers.IO) { part.delete(mustExist = false) }
                throw cancelled
            } catch (error: Exception) {
                // A cached file that was already moved into place stays. If the installer throws
                // after a full download, the next install skips the download and goes straight to
                // Installing.
                withContext(Dispatchers.IO) { part.delete(mustExist = false) }
                current.value = update.copy(phase = ManagerUpdatePhase.Failed(error))
            }
        }
    }

    /** Stops a download in progress; the offer re-enables. Cached files stay. */
    fun cancel() {
        // Does nothing if no install has been started.
        installing?.cancel()
    }
}
