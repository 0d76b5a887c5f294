/*
 * Compose UI tests checking that a posted notice and the source review screen show the right
 * resource text. The first imports a keystore with a wrong password through notices.attempt and
 * expects the error_keystore_locked text on screen. The second serves a delisted community source
 * from a StandInServer and opens its import up to Reviewing. It then expects the review to show
 * the author line but not the listed note. Each test writes settings.json before AppGraph is
 * created, so the graph reads it.
 */
package app.solvotix.manager.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.solvotix.manager.AppGraph
import app.solvotix.manager.data.CommunityFeed
import app.solvotix.manager.data.SourceImport
import app.solvotix.manager.data.SourceInput
import app.solvotix.manager.data.bundleBytes
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.error_keystore_locked
import app.solvotix.manager.resources.sources_by
import app.solvotix.manager.resources.sources_listed
import app.solvotix.manager.ui.settings.SourceReviewScreen
import app.solvotix.manager.ui.settings.SourceReviewViewModel
import app.solvotix.manager.ui.theme.SolvotixTheme
import app.solvotix.manager.ui.theme.solvotixColors
import app.solvotix.server.StandInServer
import io.github.vinceglb.filekit.PlatformFile
import java.nio.file.Files
import kotlin.test.assertIs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.jetbrains.compose.resources.getString
import org.junit.Rule
import org.junit.Test

class MessagesTest {
    @get:Rule
    val compose = createComposeRule()

    private val folder = Files.createTempDirectory("messages").toFile()

    @Test
    fun aWrongPasswordImportShowsTheKeystoreText() {
        // No server is needed for this test; only the settings file has to exist before the graph
        // reads it.
        folder.resolve("settings.json").writeText("""{"serverUrl":"http://localhost:9"}""")
        val graph = AppGraph(PlatformFile(folder))
        val keystore = javaClass.getResource("/sdk/key.p12")!!.readBytes()
        val locked = runBlocking {
            // attempt posts the failure as a notice instead of throwing, so the block goes on to
            // resolve the expected text.
            graph.notices.attempt { graph.signingKeys.import(keystore, "wrong") }
            getString(Res.string.error_keystore_locked)
        }
        // text() turns the posted notice into its display string, and orEmpty shows nothing when
        // no notice is posted.
        compose.setContent { Text(graph.notices.posted.collectAsState().value?.notice?.text().orEmpty()) }
        compose.onNodeWithText(locked).assertExists()
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun theReviewOfADelistedSourceShowsNoListedNote() {
        val server = StandInServer(folder.resolve("server"))
        // One bundle whose author is Tester comes from bundleBytes, and source.json marks the
        // folder unlisted.
        folder.resolve("server/community/old").apply { mkdirs() }.run {
            resolve("old-1.0.solvotix").writeBytes(bundleBytes("Old", "1.0", "key-old"))
            resolve("source.json").writeText("""{"listed":false}""")
        }
        folder.resolve("settings.json").writeText("""{"serverUrl":"${server.url}"}""")
        val graph = AppGraph(PlatformFile(folder))
        // by is the author line expected on screen; listed is the listed note for the same author,
        // which must stay absent.
        val (by, listed) = runBlocking {
            graph.community.refresh()
            val old = assertIs<CommunityFeed.Loaded>(graph.community.feed.value).bundles.single()
            graph.sourceImports.open(SourceInput.Link(old.indexUrl))
            withTimeout(10_000) { graph.sourceImports.current.first { it is SourceImport.Reviewing } }
            listOf(getString(Res.string.sources_by, "Tester"), getString(Res.string.sources_listed, "Tester"))
        }
        // The view model picks up the import already in Reviewing on graph.sourceImports.
        val review = SourceReviewViewModel(graph)
        compose.setContent {
            SolvotixTheme(solvotixColors(dark = false, dynamicColor = false)) { SourceReviewScreen(review, {}, {}) }
        }

        // Waiting for the author line, then for idle, means the absence check runs on a fully
        // drawn screen rather than passing before anything is shown.
        compose.waitUntilAtLeastOneExists(hasText(by), 10_000)
        compose.waitForIdle()
        compose.onNodeWithText(listed).assertDoesNotExist()
        server.close()
    }
}
