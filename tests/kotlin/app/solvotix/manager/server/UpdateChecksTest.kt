/*
 * Builds UpdateChecks from real repositories on StandIn's server and checks what a refresh does.
 * Announcements load newest first and the newest manager release on the server is offered. While
 * that manager update stands, the official source is not moved to its newer release. Once the
 * newest release is deleted, the next refresh finds no manager update and the official bundle
 * moves to 1.1.
 */
package app.solvotix.manager.server

import app.solvotix.manager.AppUpdatePlanner
import app.solvotix.manager.Notices
import app.solvotix.manager.UpdateChecks
import app.solvotix.manager.data.AndroidRequirementLibrary
import app.solvotix.manager.data.AndroidRequirements
import app.solvotix.manager.data.AnnouncementFeed
import app.solvotix.manager.data.AnnouncementRepository
import app.solvotix.manager.data.BundleSyncer
import app.solvotix.manager.data.JsonStore
import app.solvotix.manager.data.ManagerUpdater
import app.solvotix.manager.data.PatchedAppLibrary
import app.solvotix.manager.data.PatchedAppRepository
import app.solvotix.manager.data.officialIndexUrl
import io.github.vinceglb.filekit.PlatformFile
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNull
import kotlinx.coroutines.runBlocking

class UpdateChecksTest {
    private val standIn = StandIn()
    private val folder = standIn.folder
    private val announcements = AnnouncementRepository(standIn.settings)
    private val manager = ManagerUpdater(standIn.scope, standIn.settings, PlatformFile(folder.resolve("updates")), null)
    private val requirements = AndroidRequirements(
        JsonStore(PlatformFile(folder), "requirements.json", AndroidRequirementLibrary.serializer(), AndroidRequirementLibrary()),
        standIn.downloader,
        null,
    )
    private val checks = UpdateChecks(
        standIn.scope,
        announcements,
        manager,
        BundleSyncer(standIn.scope, standIn.bundles, standIn.settings, Notices()),
        AppUpdatePlanner(
            standIn.bundles,
            PatchedAppRepository(
                JsonStore(PlatformFile(folder), "patched.json", PatchedAppLibrary.serializer(), PatchedAppLibrary()),
                PlatformFile(folder.resolve("outputs")),
                standIn.scope,
            ),
            standIn.savedApks,
            standIn.settings,
            null,
            standIn.downloader,
            requirements,
            null,
        ),
    )

    @AfterTest
    fun stop() = standIn.close()

    /**
     * Makes the server hold a Windows x64 manager build for version under manager/v<version>; its
     * content is only the version text.
     */
    private fun release(version: String) =
        standIn.data.resolve("manager/v$version/solvotix-manager-$version-windows-x64.exe").apply { parentFile.mkdirs() }.writeText(version)

    @Test
    fun managerUpdateComesFirstThenSourcesSync() = runBlocking {
        // Announcements are written with ids 1 then 2, and the feed is expected in the reverse
        // order.
        standIn.data.apply { mkdirs() }.resolve("announcements.json")
            .writeText("""[{"id":1,"title":"Hello","created_at":"2026-01-01"},{"id":2,"title":"News","created_at":"2026-02-01"}]""")
        standIn.bundle("patches/official-1.0.solvotix", "Official", "1.0", "key-o")
        // The official source is added while only 1.0 exists, so 1.0 is what gets installed.
        standIn.add(officialIndexUrl(standIn.server.url))
        standIn.bundle("patches/official-1.1.solvotix", "Official", "1.1", "key-o")
        release("0.44.0")
        release("0.45.0")

        checks.refresh()
        assertEquals(listOf(2L, 1L), assertIs<AnnouncementFeed.Loaded>(announcements.feed.value).announcements.map { it.id })
        assertEquals("0.45.0", manager.update.value?.version)
        // 1.1 is already on the server but has not been installed.
        assertEquals("1.0", standIn.bundles.installed().single().version)

        // Only 0.44.0 remains, and the next refresh reports no manager update.
        standIn.data.resolve("manager/v0.45.0").deleteRecursively()
        checks.refresh()
        assertNull(manager.update.value)
        assertEquals("1.1", standIn.bundles.installed().single().version)
    }
}
