/*
 * Describes one announcement parsed from JSON. Levels use lower-case names on the wire, and a
 * missing level becomes News.
 */
package app.solvotix.manager.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One entry of the server's announcements feed. */
@Serializable
data class Announcement(
    val id: Long,
    val title: String,
    /** Markdown body, if any. */
    val content: String? = null,
    val author: String? = null,
    val createdAt: String,
    val level: Level = Level.News,
) {
    /** How urgent an announcement is. */
    @Serializable
    enum class Level {
        /**
         * These serial names are what the JSON carries, so renaming the Kotlin constants does not
         * change parsing.
         */
        @SerialName("news") News,
        @SerialName("notice") Notice,
        @SerialName("warning") Warning,
        @SerialName("critical") Critical,
    }
}
