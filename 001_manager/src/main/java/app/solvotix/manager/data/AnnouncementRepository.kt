package app.solvotix.manager.data

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AnnouncementRepository(private val settings: SettingsRepository) {
  private val feedState = MutableStateFlow<AnnouncementFeed>(AnnouncementFeed.Loading)

  val feed: StateFlow<AnnouncementFeed> = feedState.asStateFlow()

  /** Fetches the announcements from the configured server, newest first. */
  suspend fun refresh() {
    feedState.value =
      try {
        val all = fetchAnnouncements(settings.settings.value.serverUrl)
        // The highest id comes first.
        AnnouncementFeed.Loaded(all.sortedByDescending { it.id })
      } catch (e: CancellationException) {
        // Rethrown so that cancelling refresh never turns into a Failed feed.
        throw e
      } catch (e: Exception) {
        // Keep the last loaded feed; only fail when nothing was loaded before.
        (feedState.value as? AnnouncementFeed.Loaded) ?: AnnouncementFeed.Failed(e)
      }
  }

  /** Records that every announcement through [id] has been acknowledged, so the banner stops showing them. */
  suspend fun markSeen(id: Long) {
    // The stored id only grows, so marking an older announcement never unmarks newer ones.
    settings.update { current ->
      if (id > current.seenAnnouncement) current.copy(seenAnnouncement = id) else current
    }
  }
}
