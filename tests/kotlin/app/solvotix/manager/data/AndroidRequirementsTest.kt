/*
 * Checks that versions which need a newer Android than a device at level 30 are moved to the end.
 * With 2.0 needing 33 and 1.0 needing 26, the trace runs as follows: 1.5 has no entry and stays
 * Unknown, 1.0 Runs, and 2.0 Needs "13" and goes last, while 1.5 and 1.0 keep their order. Without
 * a device the options come back unchanged.
 */
package app.solvotix.manager.data

import app.solvotix.manager.AppsRig
import app.solvotix.manager.platform.DeviceProfile
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking

class AndroidRequirementsTest {
    @Test
    fun versionsThatNeedNewerAndroidComeLast() = runBlocking {
        val rig = AppsRig(this)
        val store = JsonStore(rig.folder, "android.json", AndroidRequirementLibrary.serializer(), AndroidRequirementLibrary())
        val device = DeviceProfile("test", listOf("arm64-v8a"), 30, 420)
        val requirements = AndroidRequirements(store, rig.downloader, device)
        val known = AndroidRequirementLibrary(mapOf("app" to mapOf("2.0" to AndroidRequirement(33, "13"), "1.0" to AndroidRequirement(26, "8.0"))))
        val options = listOf(VersionOption("2.0", 3), VersionOption("1.5", 2), VersionOption("1.0", 1))

        val fit = requirements.fit("app", options, known)
        assertEquals(listOf("1.5", "1.0", "2.0"), fit.map { it.versionName })
        assertEquals(listOf(AndroidFit.Unknown, AndroidFit.Runs, AndroidFit.Needs("13")), fit.map { it.android })
        // Without a device there is nothing to fit against.
        assertEquals(options, AndroidRequirements(store, rig.downloader, null).fit("app", options, known))
    }
}
