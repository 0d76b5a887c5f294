/*
 * Builds a debug report for one hand-made patched app and checks that its text carries the source,
 * the signing state, the applied patches, the saved selection with its options, and the bundle
 * list. Each expected line only has to appear somewhere in the report, so order and extra lines do
 * not fail the test.
 */
package app.solvotix.manager

import app.solvotix.manager.data.AppSource
import app.solvotix.manager.data.AppliedPatch
import app.solvotix.manager.data.BundleRef
import app.solvotix.manager.data.PatchedApp
import app.solvotix.sdk.InstallMethod
import app.solvotix.sdk.OptionValue
import app.solvotix.sdk.PatchPreset
import app.solvotix.sdk.PatchSelection
import kotlin.test.Test
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking

class DebugReportsTest {
    @Test
    fun reportListsTheBuildItsSelectionAndSources() = runBlocking {
        val rig = AppsRig(this)
        val reports = with(rig) { DebugReports(null, actions, bundles, signingKeys, settings, null) }
        val app = PatchedApp(
            packageName = "com.example.tiny",
            name = "Tiny App",
            versionName = "1.2.3",
            installMethod = InstallMethod.INSTALL,
            source = AppSource.Download("1.2.3"),
            apkPath = "out.apk",
            patches = listOf(AppliedPatch("ads", "Example", "Hide ads")),
            bundles = listOf(BundleRef("key-1", "Example", null, "file")),
            choice = PatchSelection(PatchPreset.RECOMMENDED, listOf("Example/ads"), emptyList(), mapOf("Example/ads" to mapOf("level" to OptionValue.Int(3)))),
            patchedAtEpochMs = 0,
        )

        // The fresh rig has no signing key, hence "Signing key: none". The null bundle version
        // shows as "unversioned", and the option map becomes "Example/ads.level = 3".
        val report = reports.of(app).lines()
        for (line in listOf(
            "Solvotix Manager", "  Source: download 1.2.3", "  Signing key: none", "Patches applied (1)", "  Hide ads (Example/ads)",
            "  Enabled:", "    Example/ads", "  Disabled: none", "    Example/ads.level = 3", "  Example unversioned (key-1, file)",
        )) assertTrue(line in report, line)
    }
}
