/*
 * Exercises the home view model against a graph in a temporary folder with the example bundle
 * installed. The first test checks that the library search ignores case and surrounding spaces. It
 * also checks that an announcement fetched from the test server disappears once dismissed. The
 * second test feeds a picked APK through home.open and checks that the app page session for the
 * same package gets that APK's version, name and icon, even when a new pick arrives while the page
 * exists. Each test gets its own server and folder, and the server is closed afterwards.
 */
package app.solvotix.manager.ui.home

import app.solvotix.manager.AppGraph
import app.solvotix.manager.data.AppSource
import app.solvotix.manager.data.TestServer
import app.solvotix.manager.ui.app.AppPageViewModel
import app.solvotix.manager.ui.app.PatchSessions
import app.solvotix.sdk.Incompatibility
import app.solvotix.sdk.exampleBundle
import app.solvotix.sdk.resource
import io.github.vinceglb.filekit.PlatformFile
import java.nio.file.Files
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

class HomeViewModelTest {
    private val server = TestServer()
    private val graph = AppGraph(PlatformFile(Files.createTempDirectory("home").toFile()))

    @AfterTest
    fun stop() = server.close()

    @Test
    fun searchFiltersTheLibraryAndADismissedAnnouncementStaysHidden(): Unit = runBlocking {
        graph.bundles.install(graph.bundles.stageFile(PlatformFile(exampleBundle())))
        val home = HomeViewModel(graph)
        // Waits until loading has finished and the library is non-empty; only the tiny example app
        // is ready.
        val all = withTimeout(10_000) { home.state.first { it.loaded && !it.empty } }
        assertEquals(listOf("com.example.tiny"), all.ready.map { it.look.packageName })

        // A query that matches no package gives a loaded but empty state.
        home.setQuery("other")
        withTimeout(10_000) { home.state.first { it.loaded && it.empty } }
        // A query of "  TINY " still matches com.example.tiny, which shows the search trims spaces
        // and ignores case.
        home.setQuery("  TINY ")
        withTimeout(10_000) { home.state.first { it.ready.size == 1 } }

        // Published at the announcements path; its id 4 is what dismissAnnouncement takes below.
        server.files["/v1/announcements"] = """[{"id":4,"title":"Four","created_at":"2026-03-01"}]""".encodeToByteArray()
        graph.settings.update { it.copy(serverUrl = server.url) }
        graph.announcements.refresh()
        // Once refresh has fetched it, the home view model exposes the announcement, checked here
        // by its id.
        assertEquals(4L, withTimeout(10_000) { home.announcement.first { it != null } }?.id)
        home.dismissAnnouncement(4)
        // After dismissal the announcement flow returns to null.
        withTimeout(10_000) { home.announcement.first { it == null } }
    }

    @Test
    fun aPickedApkGivesItsVersionAndNameToItsPageAlsoWhenThePageIsOpen(): Unit = runBlocking {
        graph.bundles.install(graph.bundles.stageFile(PlatformFile(exampleBundle())))
        val home = HomeViewModel(graph)
        // Wrapped in Result.success to match what open takes, as a successful file pick.
        val apk = Result.success(PlatformFile(resource("base.apk")))
        home.open(apk) {}
        withTimeout(10_000) { graph.picked.first { it != null } }
        // The session comes from PatchSessions keyed by the package name that the APK declares.
        val session = AppPageViewModel(graph, PatchSessions(graph)["com.example.tiny"]).session
        withTimeout(10_000) {
            // The theme patch expects another version, so its planned incompatibility names the
            // picked version 1.2.3, proving the APK's version reached the editor.
            session.editor.first { editor ->
                val theme = editor?.rows?.single { it.reference.id == "theme" }?.planned?.incompatibility
                (theme as? Incompatibility.Version)?.name == "1.2.3"
            }
        }
        // The app name and an icon path are both taken from the APK itself.
        withTimeout(10_000) { session.app.first { it.name == "Tiny App" && it.iconPath != null } }

        // A new pick reaches the page that is already open.
        session.choose(AppSource.Download(null))
        // Switching the session to a download first means a later File source with version 1.2.3
        // can only come from this new pick.
        home.open(apk) {}
        withTimeout(10_000) { session.source.first { it is AppSource.File && it.versionName == "1.2.3" } }
    }
}
