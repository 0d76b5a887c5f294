/*
 * Serves two announcements and one manager release from files in a temporary folder, points the
 * graph at that server, and checks the combined updates feed. Items come back newest first across
 * both kinds: the far-future announcement, then the release, then the old announcement. Opening
 * the feed records the highest announcement id as seen. The release view for the same version
 * loads entries with a body. The server is closed after each test so it does not outlive it.
 */
package app.solvotix.manager.ui.announcements

import app.solvotix.manager.AppGraph
import app.solvotix.manager.ui.settings.ReleasesState
import app.solvotix.manager.ui.settings.release
import app.solvotix.server.StandInServer
import io.github.vinceglb.filekit.PlatformFile
import java.nio.file.Files
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

class UpdatesViewModelTest {
    private val folder = Files.createTempDirectory("updates").toFile()
    /**
     * The server reads from this folder, so files written under it later are what it serves.
     */
    private val server = StandInServer(folder.resolve("server").apply { mkdirs() })
    private val graph = AppGraph(PlatformFile(folder.resolve("data")))

    @AfterTest
    fun stop() = server.close()

    @Test
    fun feedMergesNewsAndReleasesNewestFirstAndReleaseNotesOpen(): Unit = runBlocking {
        folder.resolve("server/announcements.json").writeText(
            """[{"id":1,"title":"Old","created_at":"2001-01-01T00:00:00Z"},""" +
                """{"id":2,"title":"Ahead","content":"**Soon**","created_at":"2999-01-01T00:00:00Z"}]""",
        )
        // A version folder with an installer file and notes.md makes up one release; the body
        // checked at the end is expected from these notes.
        folder.resolve("server/manager/v0.45.0").apply { mkdirs() }.run {
            resolve("solvotix-manager-0.45.0-windows-x64.exe").writeText("x")
            resolve("notes.md").writeText("- Faster")
        }
        // The server URL is set before refresh, so the announcements are fetched from the local
        // server.
        graph.settings.update { it.copy(serverUrl = server.url) }
        graph.announcements.refresh()

        val updates = UpdatesViewModel(graph)
        val items = withTimeout(10_000) { updates.state.first { it is UpdatesState.Loaded } as UpdatesState.Loaded }.items
        // Each item is mapped to a news title or a release version, so the expected list mixes
        // both kinds by time.
        assertEquals(listOf("Ahead", "0.45.0", "Old"), items.map { (it as? UpdateItem.News)?.announcement?.title ?: (it as UpdateItem.Release).entry.note.version })
        // Loading the feed must store the newest announcement id, 2, as seen in settings.
        withTimeout(10_000) { graph.settings.settings.first { it.seenAnnouncement == 2L } }

        val notes = release(graph, null, "0.45.0")
        // Waits for the first state that is not Loading, so a loaded or a failed state ends the
        // wait and assertIs reports which one came.
        val loaded = assertIs<ReleasesState.Loaded>(withTimeout(10_000) { notes.state.first { it !is ReleasesState.Loading } })
        assertNotNull(loaded.entries.single().body)
    }
}
