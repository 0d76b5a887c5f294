package app.solvotix.manager.data

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Fetches the announcement list, sorts it newest-first, and exposes it as an [AnnouncementFeed]
 * (loading, loaded or failed).
 */
class AnnouncementRepository(private val settings: SettingsRepository) {

    private val _feed = MutableStateFlow<AnnouncementFeed>(AnnouncementFeed.Loading)
    val feed: StateFlow<AnnouncementFeed> = _feed.asStateFlow()

    suspend fun refresh() {
        _feed.value = try {
            // Newest-first means highest id first: ids 3, 7, 5 become 7, 5, 3.
            AnnouncementFeed.Loaded(fetchAnnouncements(settings.settings.value.serverUrl).sortedByDescending { it.id })
        } catch (e: CancellationException) {
            // Rethrow cancellation so a cancelled refresh stops rather than being recorded as a
            // Failed feed.
            throw e
        } catch (e: Exception) {
            // If we already have a feed, a failed refresh keeps showing it rather than flipping to an error.
            (_feed.value as? AnnouncementFeed.Loaded) ?: AnnouncementFeed.Failed(e)
        }
    }

    /** Persists [id] as the latest seen announcement if it is newer than the stored one. */
    suspend fun markSeen(id: Long) {
        // Only moves forward: marking 4 when 9 is stored keeps 9.
        settings.update { if (id > it.seenAnnouncement) it.copy(seenAnnouncement = id) else it }
    }
}
