/*
 * Checks that the settings screen writes choices back to the graph's settings store. The theme is
 * picked in its dialog. The server address is then reset to the default in its own dialog and
 * saved. Each row is scrolled into view before it is clicked. Each change is awaited by polling
 * the settings value. The last assertion confirms that saving the server address kept the earlier
 * theme choice.
 */
package app.solvotix.manager.ui

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import app.solvotix.manager.AppGraph
import app.solvotix.manager.data.DefaultServerUrl
import app.solvotix.manager.data.Theme
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.save
import app.solvotix.manager.resources.settings_server
import app.solvotix.manager.resources.settings_server_default
import app.solvotix.manager.resources.settings_theme
import app.solvotix.manager.resources.settings_theme_dark
import app.solvotix.manager.ui.settings.SettingsScreen
import app.solvotix.manager.ui.settings.SettingsViewModel
import app.solvotix.manager.ui.theme.SolvotixTheme
import app.solvotix.manager.ui.theme.solvotixColors
import io.github.vinceglb.filekit.PlatformFile
import java.nio.file.Files
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import org.junit.Rule
import org.junit.Test

class SettingsScreenTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun themeAndServerAreChosenInTheirDialogs() {
        val folder = Files.createTempDirectory("settings-screen").toFile()
        // The file gives the graph a non-default server URL, so choosing the default later is a
        // change the test can observe.
        folder.resolve("settings.json").writeText("""{"serverUrl":"http://localhost:9"}""")
        val graph = AppGraph(PlatformFile(folder))
        // Kotlin lists destructure up to five components, which matches the five resolved strings
        // here.
        val (theme, dark, server, default, save) = runBlocking {
            listOf(Res.string.settings_theme, Res.string.settings_theme_dark, Res.string.settings_server, Res.string.settings_server_default, Res.string.save)
                .map { getString(it) }
        }
        compose.setContent {
            // The two empty lambdas are callbacks that this test does not exercise.
            SolvotixTheme(solvotixColors(dark = false, dynamicColor = false)) { SettingsScreen(SettingsViewModel(graph), {}, {}) }
        }

        // hasScrollToNodeAction finds the scrollable container, and performScrollToNode brings the
        // theme row into view before the click.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(theme))
        compose.onNodeWithText(theme).performClick()
        compose.onNodeWithText(dark).performClick()
        compose.waitUntil(5_000) { graph.settings.settings.value.theme == Theme.Dark }

        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(server))
        compose.onNodeWithText(server).performClick()
        // Picking the default and then saving is the path under test; the wait on the stored URL
        // follows the save click.
        compose.onNodeWithText(default).performClick()
        compose.onNodeWithText(save).performClick()
        // Polls until the stored URL equals DefaultServerUrl exactly, for up to five seconds.
        compose.waitUntil(5_000) { graph.settings.settings.value.serverUrl == DefaultServerUrl }
        assertEquals(Theme.Dark, graph.settings.settings.value.theme)
    }
}
