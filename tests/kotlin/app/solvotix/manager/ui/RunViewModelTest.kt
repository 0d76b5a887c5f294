package app.solvotix.manager.ui

import androidx.lifecycle.SavedStateHandle
import app.solvotix.manager.AppGraph
import app.solvotix.manager.data.AppSource
import app.solvotix.manager.data.Fit
import app.solvotix.manager.ui.nav.Route
import app.solvotix.manager.ui.run.RunRequest
import app.solvotix.manager.ui.run.RunStage
import app.solvotix.manager.ui.run.RunViewModel
import app.solvotix.sdk.InstallMethod
import app.solvotix.sdk.PatchRef
import app.solvotix.sdk.exampleBundle
import app.solvotix.sdk.resource
import app.solvotix.sdk.selection
import io.github.vinceglb.filekit.PlatformFile
import java.io.File
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

class RunViewModelTest {
    private val graph = AppGraph(PlatformFile(Files.createTempDirectory("run").toFile()))
    private val ads = PatchRef("Example", "ads")

    @Test
    fun runPatchesTheRequestAndKeepsTheBuild(): Unit = runBlocking {
        graph.bundles.install(graph.bundles.stageFile(PlatformFile(exampleBundle())))
        withTimeout(10_000) { graph.bundles.patches.first { it != null } }
        graph.runRequests.put(
            RunRequest(
                "com.example.tiny", "Tiny App", null, AppSource.File(resource("base.apk")),
                selection(), mapOf(ads to "Ads"), InstallMethod.INSTALL, Fit.Any,
            ),
        )

        val run = RunViewModel(graph, Route.Run("com.example.tiny"), SavedStateHandle())
        val state = withTimeout(30_000) { run.state.first { it.stage is RunStage.Done || it.stage is RunStage.Failed } }

        val done = assertIs<RunStage.Done>(state.stage)
        assertTrue(File(done.output).exists())
        assertEquals(1, state.count)
        assertEquals(listOf(ads), state.queue.filter { state.statuses[it] != null })
        val kept = graph.patchedApps.builds("com.example.tiny").first().single()
        assertEquals(done.output, kept.apkPath)
    }
}
