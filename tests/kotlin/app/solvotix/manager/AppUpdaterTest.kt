package app.solvotix.manager

import app.solvotix.manager.data.ApkSources
import app.solvotix.manager.data.AppIdentityReader
import app.solvotix.manager.data.AppSource
import app.solvotix.manager.data.AppliedPatch
import app.solvotix.manager.data.BundleLibrary
import app.solvotix.manager.data.BundleRepository
import app.solvotix.manager.data.Downloader
import app.solvotix.manager.data.Failure
import app.solvotix.manager.data.JsonStore
import app.solvotix.manager.data.PatchedApp
import app.solvotix.manager.data.PatchedAppLibrary
import app.solvotix.manager.data.PatchedAppRepository
import app.solvotix.manager.data.SavedApkLibrary
import app.solvotix.manager.data.SavedApkRepository
import app.solvotix.manager.data.Settings
import app.solvotix.manager.data.SettingsRepository
import app.solvotix.manager.data.SettingsSerializer
import app.solvotix.manager.data.SigningKeyRepository
import app.solvotix.manager.platform.DesktopApkPresentationReader
import app.solvotix.manager.platform.DesktopSourceSession
import app.solvotix.manager.platform.RevealInFolder
import app.solvotix.sdk.InstallMethod
import app.solvotix.sdk.exampleBundle
import app.solvotix.sdk.resource
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.div
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class AppUpdaterTest {
    @Test
    fun updateIsKeptUnlessItLosesPatches(): Unit = runBlocking {
        val folder = PlatformFile(Files.createTempDirectory("updater").toFile())
        val settings = SettingsRepository(JsonStore(folder, "settings.json", SettingsSerializer, Settings()))
        val bundles = BundleRepository(this, JsonStore(folder, "bundles.json", BundleLibrary.serializer(), BundleLibrary()), folder / "bundles", settings)
        val patchedApps = PatchedAppRepository(JsonStore(folder, "patched.json", PatchedAppLibrary.serializer(), PatchedAppLibrary()), folder / "apps", this)
        val savedApks = SavedApkRepository(
            JsonStore(folder, "saved.json", SavedApkLibrary.serializer(), SavedApkLibrary()), folder / "saved",
            AppIdentityReader(folder / "icons", DesktopApkPresentationReader),
        )
        val sources = ApkSources(Downloader(settings, DesktopSourceSession), savedApks, null, settings, null, folder / "downloads")
        val patcher = Patcher(bundles, patchedApps, SigningKeyRepository(folder / "key"), null, folder / "apps")
        val actions = PatchedAppActions(RevealInFolder, settings)
        val updater = AppUpdater(this, bundles, sources, patcher, patchedApps, actions, RevealInFolder, settings, null) { it }
        bundles.patches.filterNotNull().first()
        bundles.install(bundles.stageFile(PlatformFile(exampleBundle())))

        val source = AppSource.File(resource("base.apk"))
        val app = PatchedApp(
            packageName = "com.example.tiny", name = "Tiny App", versionName = "1.2.3", installMethod = InstallMethod.INSTALL,
            source = source, apkPath = "old.apk", patches = listOf(AppliedPatch("ads", "Example")), patchedAtEpochMs = 1,
        )
        patchedApps.record(app)
        updater.run(listOf(AppUpdate(app, source, UpdateReason.Patches)))
        assertTrue(updater.entries.value.isEmpty())
        val rebuilt = patchedApps.apps.first().single()
        assertTrue(rebuilt.patchedAtEpochMs > 1)

        // The pinned theme patch does not apply to 1.2.3, so an app that had it keeps its build and holds the update.
        val themed = rebuilt.copy(patches = rebuilt.patches + AppliedPatch("theme", "Example", "Theme"))
        patchedApps.record(themed)
        updater.run(listOf(AppUpdate(themed, source, UpdateReason.Patches)))
        val failed = assertIs<UpdateStatus.Failed>(updater.entries.value.getValue(themed.key).status)
        assertEquals(listOf("Theme"), assertIs<Failure.UpdateLosesPatches>(failed.error).patches)
        val held = patchedApps.apps.first().single()
        assertEquals(themed.patchedAtEpochMs, held.patchedAtEpochMs)
        assertNotNull(held.held)
    }
}
