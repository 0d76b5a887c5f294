/*
 * Requests the announcements endpoint under the given server URL and decodes the JSON body into
 * announcements.
 */
package app.solvotix.manager.data

import app.solvotix.manager.platform.httpGetText

/** Fetches the announcements feed (`GET /v1/announcements`). */
internal suspend fun fetchAnnouncements(serverUrl: String): List<Announcement> {
    // Trailing slashes are trimmed so "host/" does not produce "host//v1/announcements".
    val body = httpGetText(serverUrl.trimEnd('/') + "/v1/announcements")
    return apiJson.decodeFromString<List<Announcement>>(body)
}
