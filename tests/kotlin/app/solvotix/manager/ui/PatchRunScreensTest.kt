/*
 * Drives the whole app end to end. An AppGraph rooted in a temporary folder gets the example
 * bundle installed and an APK picked. The test then clicks the app's entry and its patch button,
 * and waits for the run screen's ready text. The last check reads the patched-app store directly,
 * so it proves the run made exactly one stored build, not just that a label appeared. The bundle
 * must be installed and its patch list published before the UI is composed.
 */
package app.solvotix.manager.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import app.solvotix.manager.AppGraph
import app.solvotix.manager.data.AppSource
import app.solvotix.manager.data.PickedApp
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.app_patch
import app.solvotix.manager.resources.run_ready
import app.solvotix.manager.ui.theme.solvotixColors
import app.solvotix.sdk.exampleBundle
import app.solvotix.sdk.resource
import io.github.vinceglb.filekit.PlatformFile
import java.nio.file.Files
import kotlin.test.assertEquals
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import org.junit.Rule
import org.junit.Test

class PatchRunScreensTest {
    @get:Rule
    val compose = createComposeRule()

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun appPagePatchesThePickedApkAndTheRunScreenShowsItReady() {
        val folder = Files.createTempDirectory("screens").toFile()
        // Writing the settings file before the graph is built makes the graph read this server URL
        // from the start instead of its default.
        folder.resolve("settings.json").writeText("""{"serverUrl":"http://localhost:9"}""")
        val graph = AppGraph(PlatformFile(folder))
        val (patch, ready) = runBlocking {
            graph.bundles.install(graph.bundles.stageFile(PlatformFile(exampleBundle())))
            // Suspends until the patches flow holds a non-null value, so the UI is composed only
            // after the installed bundle's patch list is available.
            graph.bundles.patches.first { it != null }
            // The labels are resolved from resources, so buttons are found by their localized text
            // rather than by hard-coded words.
            listOf(getString(Res.string.app_patch), getString(Res.string.run_ready))
        }
        // Sets the picked app directly on the graph's state instead of going through the file
        // picker; the source is the bundled test APK with version name 1.2.3.
        graph.picked.value = PickedApp("com.example.tiny", AppSource.File(resource("base.apk"), "1.2.3"))
        compose.setContent {
            // The fixed 600 by 900 dp box gives the app a definite size for its layout.
            Box(Modifier.size(600.dp, 900.dp)) { SolvotixApp(graph, solvotixColors(dark = false, dynamicColor = false)) }
        }

        compose.waitUntilAtLeastOneExists(hasText("com.example.tiny"), 10_000)
        compose.onNodeWithText("com.example.tiny").performClick()
        compose.waitUntilAtLeastOneExists(hasText(patch), 10_000)
        compose.onNodeWithText(patch).performClick()
        // The run gets 30 seconds instead of 10, since patching takes longer than a screen change.
        compose.waitUntilAtLeastOneExists(hasText(ready), 30_000)
        // One run must leave exactly one recorded build for the package.
        assertEquals(1, runBlocking { graph.patchedApps.builds("com.example.tiny").first() }.size)
    }
}
