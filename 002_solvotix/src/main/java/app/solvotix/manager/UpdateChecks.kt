package app.solvotix.manager

import app.solvotix.manager.data.AnnouncementRepository
import app.solvotix.manager.data.BundleSyncer
import app.solvotix.manager.data.ManagerUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.time.Clock
import kotlin.time.Instant

/**
 * The manager's update checks: run on resume, throttled by [ForegroundInterval], or on demand
 * through [refresh].
 */
internal class UpdateChecks(
    private val scope: CoroutineScope,
    internal val announcements: AnnouncementRepository,
    private val managerUpdates: ManagerUpdater,
    private val bundleSyncer: BundleSyncer,
    private val appUpdates: AppUpdatePlanner,
) {
    /**
     * Null until the first check, so the first resume always runs one.
     */
    private var checkedAt: Instant? = null

    /** Resume entry point: re-scan for app updates, then a throttled run of [check]. */
    fun onForeground() {
        // Not throttled: this runs on every resume.
        appUpdates.recheck()
        val now = Clock.System.now()
        val last = checkedAt
        if (last != null && now - last < ForegroundInterval) return
        // Stamped before the launch, so another resume while this check still runs is throttled
        // too, and a failed check still counts.
        checkedAt = now
        scope.launch { check() }
    }

    /**
     * Explicit entry point: resets the throttle, runs [check] right away and waits for it to finish.
     */
    suspend fun refresh() {
        checkedAt = Clock.System.now()
        // The join returns only after announcements finish as well, since check waits for every
        // child it launches.
        scope.launch { check() }.join()
    }

    /**
     * Refreshes announcements alongside the manager check. The bundle sync runs only when the
     * manager check reports nothing; the newest-app-update check runs last either way.
     */
    private suspend fun check(): Unit = coroutineScope {
        // Runs concurrently with the checks below.
        launch { announcements.refresh() }
        val pending = managerUpdates.check()
        when {
            // A pending manager update skips the bundle sync.
            pending != null -> Unit
            else -> bundleSyncer.sync().join()
        }
        appUpdates.checkNewest()
    }
}
