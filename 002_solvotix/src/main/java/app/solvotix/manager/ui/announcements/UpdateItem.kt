/*
 * Puts news announcements and releases behind one interface with a createdAt string, so both kinds
 * can be kept in one list.
 */
package app.solvotix.manager.ui.announcements

import app.solvotix.manager.data.Announcement
import app.solvotix.manager.data.Bundle
import app.solvotix.manager.ui.settings.ReleaseEntry
import com.mikepenz.markdown.model.State

sealed interface UpdateItem {
    val createdAt: String

    data class News(val announcement: Announcement, val body: State?) : UpdateItem {
        override val createdAt: String get() = announcement.createdAt
    }

    data class Release(
        val source: Bundle?,
        val entry: ReleaseEntry,
        val prerelease: Boolean,
    ) : UpdateItem {
        /**
         * A release's timestamp is read from its entry's note.
         */
        override val createdAt: String get() = entry.note.createdAt
    }
}
