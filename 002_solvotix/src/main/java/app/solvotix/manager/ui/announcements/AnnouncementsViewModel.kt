/*
 * Builds UpdateItem values from fetched data. An announcement becomes a News item with its
 * markdown already parsed, and a list of published releases becomes Release items tagged with
 * their source bundle.
 */
package app.solvotix.manager.ui.announcements

import app.solvotix.manager.data.Announcement
import app.solvotix.manager.data.Bundle
import app.solvotix.manager.data.note
import app.solvotix.manager.ui.settings.entries
import app.solvotix.sdk.PublishedRelease
import com.mikepenz.markdown.model.parseMarkdown
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun Announcement.news(): UpdateItem.News {
    // Null or blank content gives a null body. Other content is parsed on the Default dispatcher,
    // off the caller's thread.
    val body = content?.takeIf(String::isNotBlank)?.let {
        withContext(Dispatchers.Default) { parseMarkdown(it) }
    }
    return UpdateItem.News(this, body)
}

/**
 * zip pairs entries with releases by index and stops at the shorter list, so each prerelease flag
 * comes from the release at the same position.
 */
internal suspend fun List<PublishedRelease>.items(source: Bundle?): List<UpdateItem.Release> =
    map { it.note() }.entries().zip(this) { entry, info ->
        UpdateItem.Release(source, entry, info.prerelease)
    }
