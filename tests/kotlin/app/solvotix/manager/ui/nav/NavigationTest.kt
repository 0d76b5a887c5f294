/*
 * Checks navigation in the full app. The home screen, recognised by its search text, opens
 * settings through its settings label, and the back control returns home. waitForIdle after each
 * click lets navigation and recomposition finish before the assertions run. Every label comes from
 * the string resources, so the test reads the same words the UI shows.
 */
package app.solvotix.manager.ui.nav

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import app.solvotix.manager.AppGraph
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.back
import app.solvotix.manager.resources.home_search
import app.solvotix.manager.resources.settings
import app.solvotix.manager.ui.SolvotixApp
import app.solvotix.manager.ui.theme.solvotixColors
import io.github.vinceglb.filekit.PlatformFile
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import org.junit.Rule
import org.junit.Test

class NavigationTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun homeOpensSettingsAndBackReturnsHome() {
        val folder = Files.createTempDirectory("manager").toFile()
        // The update checks reach no server: a closed local port stands in for it.
        folder.resolve("settings.json").writeText("""{"serverUrl":"http://localhost:9"}""")
        // The graph reads the settings file written above when it is built, so the file must be
        // written first.
        val graph = AppGraph(PlatformFile(folder))
        val (settings, search, back) = runBlocking {
            listOf(getString(Res.string.settings), getString(Res.string.home_search), getString(Res.string.back))
        }
        // Narrower than two panes, so one screen shows at a time.
        compose.setContent {
            // The app is composed at a fixed size inside a Box instead of filling the test window.
            Box(Modifier.size(600.dp, 800.dp)) { SolvotixApp(graph, solvotixColors(dark = false, dynamicColor = false)) }
        }

        compose.onNodeWithText(search).assertExists()
        compose.onNodeWithText(settings).performClick()
        compose.waitForIdle()
        // The settings text is present and the home search is gone, so settings replaced home
        // rather than opening beside it.
        compose.onNodeWithText(settings).assertExists()
        compose.onNodeWithText(search).assertDoesNotExist()

        // The back control is found by the text of the back string.
        compose.onNodeWithText(back).performClick()
        compose.waitForIdle()
        compose.onNodeWithText(search).assertExists()
    }
}
