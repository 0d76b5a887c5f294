/*
 * Drives one patch run end to end through the rig's patcher. The job is staged while run events
 * are collected, the result is kept, and then the recorded app, its output folder and its removal
 * are checked. The selection comes from an editor over the rig's active bundles, so the run
 * applies whatever the example bundle enables by default for 1.2.3.
 */
package app.solvotix.manager

import app.solvotix.manager.data.AppSource
import app.solvotix.manager.data.AppliedPatch
import app.solvotix.manager.data.Fit
import app.solvotix.manager.data.ResolvedApk
import app.solvotix.sdk.InstallMethod
import app.solvotix.sdk.RunEvent
import app.solvotix.sdk.resource
import io.github.vinceglb.filekit.path
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class PatcherTest {
    @Test
    fun patchedBuildIsRecordedAndRemoved(): Unit = runBlocking {
        val rig = AppsRig(this).withExampleBundle()
        val editor = PatchEditor.from(rig.bundles.active.filterNotNull().first().values.flatten(), "com.example.tiny", "1.2.3", false)
        val job = PatchJob(
            "com.example.tiny", "Tiny App", null, AppSource.File(resource("base.apk")),
            ResolvedApk(resource("base.apk"), listOf(resource("split_config.en.apk"))), editor.selection(), InstallMethod.INSTALL, Fit.Any,
        )
        val events = mutableListOf<RunEvent>()
        // stage produces the build and reports progress through the callback; keep then records it
        // with installedAs left null.
        val app = rig.patcher.keep(rig.patcher.stage(job) { events += it }, installedAs = null)

        assertTrue(events.isNotEmpty())
        // The hidden dependency is left out of what the app lists as applied.
        assertEquals(listOf(AppliedPatch("ads", "Example", "Hide ads")), app.patches)
        assertEquals(listOf("base.apk", "split_config.en.apk"), File(app.apkPath).list()!!.sorted())
        assertEquals(listOf(app), rig.patchedApps.builds("com.example.tiny").first())
        // The staging folder must be empty once the build is kept.
        assertEquals(emptyList(), File(rig.outputs.path, ".staging").list()!!.toList())

        rig.patchedApps.remove(app.key)
        assertTrue(rig.patchedApps.apps.first().isEmpty())
        assertFalse(File(app.apkPath).exists())
    }
}
