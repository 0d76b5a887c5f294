/*
 * Follows a saved APK through the settings list. It is kept from a copied file and shown as not in
 * use, then marked in use once a run builds from it. After removal it leaves the rows, while the
 * build made from it stays. The run starts by putting a RunRequest into graph.runRequests and then
 * creating a RunViewModel for the same package route. Every wait is bounded by withTimeout, so a
 * flow that never emits fails the test instead of hanging it.
 */
package app.solvotix.manager.ui

import androidx.lifecycle.SavedStateHandle
import app.solvotix.manager.AppGraph
import app.solvotix.manager.data.AppSource
import app.solvotix.manager.data.Fit
import app.solvotix.manager.data.SavedApkOrigin
import app.solvotix.manager.ui.nav.Route
import app.solvotix.manager.ui.run.RunRequest
import app.solvotix.manager.ui.run.RunStage
import app.solvotix.manager.ui.run.RunViewModel
import app.solvotix.manager.ui.settings.SavedApksViewModel
import app.solvotix.sdk.InstallMethod
import app.solvotix.sdk.exampleBundle
import app.solvotix.sdk.resource
import app.solvotix.sdk.selection
import io.github.vinceglb.filekit.PlatformFile
import java.io.File
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

class SavedApksViewModelTest {
    private val folder = Files.createTempDirectory("saved-apks").toFile()
    private val graph = AppGraph(PlatformFile(folder.resolve("data")))

    @Test
    fun savedApkIsInUseOnceBuiltFromAndGoesWhenRemoved(): Unit = runBlocking {
        graph.bundles.install(graph.bundles.stageFile(PlatformFile(exampleBundle())))
        // The APK is copied first, so keep works on a file inside the test's own temporary folder.
        val copy = File(resource("base.apk")).copyTo(folder.resolve("tiny.apk"))
        val saved = graph.savedApks.keep(PlatformFile(copy), SavedApkOrigin.File)
        val apks = SavedApksViewModel(graph)
        // Waits for the first non-empty row list; it must hold exactly one row, and that row is
        // not yet in use.
        assertFalse(withTimeout(10_000) { apks.rows.first { it.isNotEmpty() } }.single().inUse)

        // The source is AppSource.Saved with the saved id, so the run builds from this saved APK;
        // that link is what later marks the row in use.
        graph.runRequests.put(
            RunRequest(
                saved.packageName, saved.name, null, AppSource.Saved(saved.id, saved.versionName),
                selection(), emptyMap(), InstallMethod.INSTALL, Fit.Any,
            ),
        )
        val run = RunViewModel(graph, Route.Run(saved.packageName), SavedStateHandle())
        // The wait stops on either end state, so a failed run ends it at once and the next
        // assertion reports the failure instead of timing out.
        val state = withTimeout(30_000) { run.state.first { it.stage is RunStage.Done || it.stage is RunStage.Failed } }
        assertIs<RunStage.Done>(state.stage)
        withTimeout(10_000) { apks.rows.first { it.singleOrNull()?.inUse == true } }

        apks.remove(saved)
        withTimeout(10_000) { apks.rows.first { it.isEmpty() } }
        // Removing the saved APK leaves the recorded builds for its package in place.
        assertTrue(graph.patchedApps.builds(saved.packageName).first().isNotEmpty())
    }
}
