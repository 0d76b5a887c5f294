package app.solvotix.manager.ui.announcements

import app.solvotix.manager.data.Announcement
import app.solvotix.manager.data.Bundle
import app.solvotix.manager.ui.settings.ReleaseEntry

/** A row in the updates list: either an announcement or a release note. */
sealed interface UpdateItem {
    /**
     * Kept as text, so any ordering on it compares strings.
     */
    val createdAt: String

    data class News(val announcement: Announcement) : UpdateItem {
        override val createdAt: String get() = announcement.createdAt
    }

    data class Release(
        val source: Bundle?,
        val entry: ReleaseEntry,
        val prerelease: Boolean,
    ) : UpdateItem {
        /**
         * A release's timestamp comes from its parsed note.
         */
        override val createdAt: String get() = entry.note.createdAt
    }
}
