package app.solvotix.manager

import app.solvotix.manager.data.AppSource
import app.solvotix.manager.data.AppliedPatch
import app.solvotix.manager.data.BundleLibrary
import app.solvotix.manager.data.BundleRepository
import app.solvotix.manager.data.Fit
import app.solvotix.manager.data.JsonStore
import app.solvotix.manager.data.PatchedAppLibrary
import app.solvotix.manager.data.PatchedAppRepository
import app.solvotix.manager.data.ResolvedApk
import app.solvotix.manager.data.Settings
import app.solvotix.manager.data.SettingsRepository
import app.solvotix.manager.data.SettingsSerializer
import app.solvotix.manager.data.SigningKeyRepository
import app.solvotix.sdk.InstallMethod
import app.solvotix.sdk.RunEvent
import app.solvotix.sdk.exampleBundle
import app.solvotix.sdk.resource
import io.github.vinceglb.filekit.PlatformFile
import java.io.File
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class PatcherTest {
    private val root = Files.createTempDirectory("patcher").toFile()
    private val outputs = File(root, "outputs")

    @Test
    fun patchedBuildIsRecordedAndRemoved(): Unit = runBlocking {
        val folder = PlatformFile(root)
        val settings = SettingsRepository(JsonStore(folder, "settings.json", SettingsSerializer, Settings()))
        val bundles = BundleRepository(this, JsonStore(folder, "bundles.json", BundleLibrary.serializer(), BundleLibrary()), PlatformFile(File(root, "bundles")), settings)
        val patchedApps = PatchedAppRepository(JsonStore(folder, "patched.json", PatchedAppLibrary.serializer(), PatchedAppLibrary()), PlatformFile(outputs), this)
        val patcher = Patcher(bundles, patchedApps, SigningKeyRepository(PlatformFile(File(root, "key"))), null, PlatformFile(outputs))
        bundles.patches.filterNotNull().first()
        bundles.install(bundles.stageFile(PlatformFile(exampleBundle())))
        val editor = PatchEditor.from(bundles.active.filterNotNull().first().values.flatten(), "com.example.tiny", "1.2.3", false)

        val job = PatchJob(
            "com.example.tiny", "Tiny App", null, AppSource.File(resource("base.apk")),
            ResolvedApk(resource("base.apk"), listOf(resource("split_config.en.apk"))), editor.selection(), InstallMethod.INSTALL, Fit.Any,
        )
        val events = mutableListOf<RunEvent>()
        val app = patcher.keep(patcher.stage(job) { events += it }, installedAs = null)

        assertTrue(events.isNotEmpty())
        // The hidden dependency is left out of what the app lists as applied.
        assertEquals(listOf(AppliedPatch("ads", "Example", "Hide ads")), app.patches)
        assertEquals(listOf("base.apk", "split_config.en.apk"), File(app.apkPath).list()!!.sorted())
        assertEquals(listOf(app), patchedApps.builds("com.example.tiny").first())
        assertEquals(emptyList(), File(outputs, ".staging").list()!!.toList())

        patchedApps.remove(app.key)
        assertTrue(patchedApps.apps.first().isEmpty())
        assertFalse(File(app.apkPath).exists())
    }
}
