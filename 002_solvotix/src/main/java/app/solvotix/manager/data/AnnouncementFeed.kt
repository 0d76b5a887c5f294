/*
 * Models the feed's three load states, so screens can show progress, the list or the error.
 */
package app.solvotix.manager.data

/** The announcements as last fetched: still loading, loaded newest first, or failed. */
sealed interface AnnouncementFeed {
    data object Loading : AnnouncementFeed
    data class Loaded(val announcements: List<Announcement>) : AnnouncementFeed
    data class Failed(val error: Exception) : AnnouncementFeed
}
