/*
 * Serves an announcement feed from a local test server and checks that the repository sorts it
 * newest first, keeps the last good feed when a refresh fails, and records the highest seen id. A
 * refresh that fails with nothing loaded yet ends in the Failed state instead.
 */
package app.solvotix.manager.data

import java.nio.file.Files
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlinx.coroutines.runBlocking

class AnnouncementsTest {
    private val folder = Files.createTempDirectory("announcements").toFile()
    private val server = TestServer()

    @AfterTest
    fun stop() = server.close()

    @Test
    fun feedIsNewestFirstAndSurvivesAFailedRefresh() = runBlocking {
        server.files["/v1/announcements"] = """[{"id":3,"title":"Three","created_at":"2026-03-01","level":"warning"},
            {"id":7,"title":"Seven","content":"**Body**","created_at":"2026-03-02"}]""".encodeToByteArray()
        val settings = testSettings(folder, server.url + "/")
        val announcements = AnnouncementRepository(settings)

        announcements.refresh()
        val loaded = assertIs<AnnouncementFeed.Loaded>(announcements.feed.value)
        // Served as 3 then 7, they come back as 7 then 3, so the order does not follow the
        // response.
        assertEquals(listOf(7L, 3L), loaded.announcements.map { it.id })
        assertEquals(Announcement.Level.Warning, loaded.announcements.last().level)

        server.files.clear()
        announcements.refresh()
        assertEquals(loaded, announcements.feed.value)

        // Marking 3 after 7 leaves 7 stored, so the seen marker does not move back to a lower id.
        announcements.markSeen(7)
        announcements.markSeen(3)
        assertEquals(7L, settings.settings.value.seenAnnouncement)
    }

    @Test
    fun failedFirstRefreshIsReported() = runBlocking<Unit> {
        val announcements = AnnouncementRepository(testSettings(folder, server.url))
        announcements.refresh()
        assertIs<AnnouncementFeed.Failed>(announcements.feed.value)
    }
}
