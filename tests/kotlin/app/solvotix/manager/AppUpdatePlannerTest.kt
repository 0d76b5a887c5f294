/*
 * Checks that the update planner offers a patch-only update for a recorded build and withdraws it
 * once the build's bundle version changes. A rig supplies the repositories over a fresh folder
 * with the example bundle installed. The planner's found flow is read with first() after each
 * record, so every assertion sees the list computed from the latest stored build.
 */
package app.solvotix.manager

import app.solvotix.manager.data.AndroidRequirementLibrary
import app.solvotix.manager.data.AndroidRequirements
import app.solvotix.manager.data.AppSource
import app.solvotix.manager.data.AppliedPatch
import app.solvotix.manager.data.BundleRef
import app.solvotix.manager.data.JsonStore
import app.solvotix.manager.data.PatchedApp
import app.solvotix.sdk.InstallMethod
import app.solvotix.sdk.resource
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class AppUpdatePlannerTest {
    @Test
    fun changedSourceVersionOffersAPatchUpdate(): Unit = runBlocking {
        val rig = AppsRig(this).withExampleBundle()
        // Android requirements get an empty library and no device profile, so no version is fitted
        // against a device here.
        val requirements = AndroidRequirements(JsonStore(rig.folder, "android.json", AndroidRequirementLibrary.serializer(), AndroidRequirementLibrary()), rig.downloader, null)
        val planner = with(rig) { AppUpdatePlanner(bundles, patchedApps, savedApks, settings, null, downloader, requirements, null) }

        // Built without a record from an older release of the source; the catalog's pinned 1.0.0 is
        // older than the running version, so only the patches can make an update.
        val source = AppSource.File(resource("base.apk"))
        val app = PatchedApp(
            packageName = "com.example.tiny", name = "Tiny App", versionName = "1.2.3", installMethod = InstallMethod.INSTALL,
            source = source, apkPath = "out.apk", patches = listOf(AppliedPatch("ads", "Example")),
            bundles = listOf(BundleRef("key-1", "Example", "2.0.0", "file")), patchedAtEpochMs = 1,
        )
        rig.patchedApps.record(app)
        assertEquals(listOf(AppUpdate(app, source, UpdateReason.Patches)), planner.found.first())

        // With the bundle reference moved from 2.0.0 to 2.1.0 the planner offers nothing, so the
        // earlier offer depends on the recorded bundle version.
        rig.patchedApps.record(app.copy(bundles = listOf(BundleRef("key-1", "Example", "2.1.0", "file"))))
        assertEquals(emptyList(), planner.found.first())
    }
}
