/*
 * Models loading one announcement as three states that a screen can switch over exhaustively.
 */
package app.solvotix.manager.ui.announcements

/**
 * One announcement: loading, loaded as [UpdateItem.News], or failed. A failure without an error
 * means the feed has no announcement with the id.
 */
sealed interface AnnouncementState {
    data object Loading : AnnouncementState
    data class Loaded(val news: UpdateItem.News) : AnnouncementState
    data class Failed(val error: Exception?) : AnnouncementState
}
