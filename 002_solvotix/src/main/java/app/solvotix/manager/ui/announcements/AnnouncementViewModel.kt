package app.solvotix.manager.ui.announcements

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.solvotix.manager.AppGraph
import app.solvotix.manager.data.AnnouncementFeed
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * One announcement, full-screen. Collects from the shared announcements feed and picks the
 * article with [id] out of it.
 *
 * On open it marks the article seen. It is called whether the body loaded or not.
 */
class AnnouncementViewModel(
    private val graph: AppGraph,
    val id: Long,
) : ViewModel() {

    /**
     * Upstream stays collected for 5 seconds after the last subscriber leaves, so a short gap like
     * a configuration change does not restart it; Loading shows until the feed emits.
     */
    val state: StateFlow<AnnouncementState> = graph.announcements.feed.map { feed ->
        when (feed) {
            AnnouncementFeed.Loading -> AnnouncementState.Loading
            is AnnouncementFeed.Failed -> AnnouncementState.Failed(feed.error)
            is AnnouncementFeed.Loaded -> feed.announcements.firstOrNull { it.id == id }
                ?.let { AnnouncementState.Loaded(it.news()) }
                // An id absent from the loaded feed is reported as a failure without an error.
                ?: AnnouncementState.Failed(null)
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AnnouncementState.Loading)

    init {
        // Runs once per view model, not on each collection of state.
        viewModelScope.launch { graph.announcements.markSeen(id) }
    }

    /** Re-fetches the whole feed. */
    fun retry() {
        // Nothing local changes here; the result arrives through the shared feed that state maps.
        viewModelScope.launch { graph.announcements.refresh() }
    }
}
