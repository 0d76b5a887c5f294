package app.solvotix.manager

import app.solvotix.manager.data.AnnouncementRepository
import app.solvotix.manager.data.BundleSyncer
import app.solvotix.manager.data.ManagerUpdater
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * The manager's update notifications – for the app and the patch bundles.
 */
class UpdateChecks(
  private val scope: CoroutineScope,
  private val announcements: AnnouncementRepository,
  private val managerUpdates: ManagerUpdater,
  private val bundleSyncer: BundleSyncer,
) {
  private var checkedAt: Instant? = null

  /** Called each time the app comes to the foreground; skipped within [ForegroundInterval] of the last check. */
  fun onForeground() {
    val now = Clock.System.now()
    val last = checkedAt
    if (last != null && now - last < ForegroundInterval) return
    // Stamped before the launch, so foreground calls within the interval start no second check
    // while one is still running, and a failed check still counts.
    checkedAt = now
    scope.launch { check() }
  }

  /** An explicit check that ignores the interval and waits for it to finish. */
  suspend fun refresh() {
    checkedAt = Clock.System.now()
    scope.launch { check() }.join()
  }

  private suspend fun check() {
    // coroutineScope waits for the announcements launch as well, so refresh() returns only after
    // both finish.
    coroutineScope {
      launch { announcements.refresh() }
      // The patch bundles are only synced when no manager release was found.
      val release = managerUpdates.check()
      // Joined so the check ends only after the sync does.
      if (release == null) bundleSyncer.sync().join()
    }
  }
}
