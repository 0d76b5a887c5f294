/*
 * Runs the updater twice over one recorded build. First comes a patch update that rebuilds and
 * replaces the record. Then comes one whose enabled theme patch no longer applies, which must fail
 * with UpdateLosesPatches and leave the build held rather than replaced. The updater shares the
 * rig's repositories, so results are read both from its entries flow and from the patched-app
 * repository.
 */
package app.solvotix.manager

import app.solvotix.manager.data.AppSource
import app.solvotix.manager.data.AppliedPatch
import app.solvotix.manager.data.Failure
import app.solvotix.manager.data.PatchedApp
import app.solvotix.manager.platform.RevealInFolder
import app.solvotix.sdk.InstallMethod
import app.solvotix.sdk.PatchPreset
import app.solvotix.sdk.resource
import app.solvotix.sdk.selection
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class AppUpdaterTest {
    @Test
    fun updateIsKeptUnlessItLosesPatches(): Unit = runBlocking {
        val rig = AppsRig(this).withExampleBundle()
        // The runBlocking scope is passed so the updater's work runs in the test's own scope, and
        // the trailing lambda returns its argument as is.
        val updater = with(rig) { AppUpdater(this@runBlocking, bundles, sources, patcher, patchedApps, actions, RevealInFolder, settings, null) { it } }
        val source = AppSource.File(resource("base.apk"))
        val app = PatchedApp(
            packageName = "com.example.tiny", name = "Tiny App", versionName = "1.2.3", installMethod = InstallMethod.INSTALL,
            source = source, apkPath = "old.apk", patches = listOf(AppliedPatch("ads", "Example")), patchedAtEpochMs = 1,
        )
        rig.patchedApps.record(app)
        updater.run(listOf(AppUpdate(app, source, UpdateReason.Patches)))
        // An update that succeeds leaves no entry behind in the updater's list.
        assertTrue(updater.entries.value.isEmpty())
        val rebuilt = rig.patchedApps.apps.first().single()
        // The original record was stamped at 1, so a larger stamp shows the record was rebuilt
        // rather than kept.
        assertTrue(rebuilt.patchedAtEpochMs > 1)

        // The theme patch, turned on by name, does not apply to 1.2.3, so an app that had it keeps its build and holds the update.
        val themed = rebuilt.copy(
            patches = rebuilt.patches + AppliedPatch("theme", "Example", "Theme"),
            choice = selection(PatchPreset.NONE, enable = listOf("Example/ads", "Example/theme")),
        )
        rig.patchedApps.record(themed)
        updater.run(listOf(AppUpdate(themed, source, UpdateReason.Patches)))
        val failed = assertIs<UpdateStatus.Failed>(updater.entries.value.getValue(themed.key).status)
        assertEquals(listOf("Theme"), assertIs<Failure.UpdateLosesPatches>(failed.error).patches)
        val held = rig.patchedApps.apps.first().single()
        // The held record keeps the themed build's stamp, which shows the failing update did not
        // overwrite it.
        assertEquals(themed.patchedAtEpochMs, held.patchedAtEpochMs)
        assertNotNull(held.held)
    }
}
