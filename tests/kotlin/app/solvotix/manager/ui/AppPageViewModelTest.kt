/*
 * Runs the whole patch path from an app page. It installs the example bundle, opens a PatchSession
 * on base.apk, waits for the editor to become runnable, runs the route through RunViewModel until
 * it ends, then checks the kept build on the page. Finally it removes that build and confirms the
 * output file is deleted. AppGraph sits over a fresh temp folder, so nothing carries over between
 * tests.
 */
package app.solvotix.manager.ui

import androidx.lifecycle.SavedStateHandle
import app.solvotix.manager.AppGraph
import app.solvotix.manager.data.AppSource
import app.solvotix.manager.ui.app.AppPageViewModel
import app.solvotix.manager.ui.app.PatchSession
import app.solvotix.manager.ui.run.RunStage
import app.solvotix.manager.ui.run.RunViewModel
import app.solvotix.sdk.InstallMethod
import app.solvotix.sdk.PatchStatus
import app.solvotix.sdk.exampleBundle
import app.solvotix.sdk.resource
import io.github.vinceglb.filekit.PlatformFile
import java.io.File
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

class AppPageViewModelTest {
    private val graph = AppGraph(PlatformFile(Files.createTempDirectory("app-page").toFile()))

    @Test
    fun pickedApkIsPatchedFromItsPageAndTheBuildRemoved(): Unit = runBlocking {
        graph.bundles.install(graph.bundles.stageFile(PlatformFile(exampleBundle())))
        val session = PatchSession(graph, "com.example.tiny", AppSource.File(resource("base.apk"), "1.2.3"))
        val page = AppPageViewModel(graph, session)
        // The editor fills asynchronously, so the test waits for it to report runnable before
        // starting a run.
        withTimeout(10_000) { session.editor.first { it?.runnable == true } }

        val route = assertNotNull(page.run())
        // The route starts a fresh run rather than resuming one.
        assertFalse(route.resume)
        val run = RunViewModel(graph, route, SavedStateHandle())
        // Waiting for either end stage lets a failed run end the wait, and assertIs then shows
        // which stage was reached.
        val state = withTimeout(30_000) { run.state.first { it.stage is RunStage.Done || it.stage is RunStage.Failed } }
        val output = assertIs<RunStage.Done>(state.stage).output
        // The recommended preset leaves out the patch made for another version: nothing fails, and
        // each applied patch logs that the stand-in engine rewrote no code.
        assertEquals(emptyList(), state.failed)
        // The log holds one entry per applied patch.
        assertEquals(state.statuses.count { it.value == PatchStatus.Applied }, state.log.size)

        val build = withTimeout(10_000) { page.builds.first { it.isNotEmpty() } }.single()
        assertEquals(InstallMethod.INSTALL, build.app.installMethod)
        // The build can be listed before its output file is seen to exist, hence a second wait.
        assertTrue(withTimeout(10_000) { page.builds.first { it.single().status.outputExists } }.isNotEmpty())

        var left = false
        // The callback runs when the page should be left, here after its only build is removed.
        page.remove(build.app.key) { left = true }
        withTimeout(10_000) { page.builds.first { it.isEmpty() } }
        // Waiting for busy to clear ensures the removal task has finished before the file is
        // checked.
        withTimeout(10_000) { page.tasks.busy.first { it == null } }
        assertTrue(left)
        assertFalse(File(output).exists())
        session.close()
    }
}
