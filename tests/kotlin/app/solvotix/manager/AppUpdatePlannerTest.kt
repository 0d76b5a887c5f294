package app.solvotix.manager

import app.solvotix.manager.data.AndroidRequirementLibrary
import app.solvotix.manager.data.AndroidRequirements
import app.solvotix.manager.data.AppSource
import app.solvotix.manager.data.AppliedPatch
import app.solvotix.manager.data.BundleLibrary
import app.solvotix.manager.data.BundleRef
import app.solvotix.manager.data.BundleRepository
import app.solvotix.manager.data.Downloader
import app.solvotix.manager.data.JsonStore
import app.solvotix.manager.data.PatchedApp
import app.solvotix.manager.data.PatchedAppLibrary
import app.solvotix.manager.data.PatchedAppRepository
import app.solvotix.manager.data.SavedApkLibrary
import app.solvotix.manager.data.SavedApkRepository
import app.solvotix.manager.data.Settings
import app.solvotix.manager.data.SettingsRepository
import app.solvotix.manager.data.SettingsSerializer
import app.solvotix.manager.data.AppIdentityReader
import app.solvotix.manager.platform.DesktopApkPresentationReader
import app.solvotix.manager.platform.DesktopSourceSession
import app.solvotix.sdk.InstallMethod
import app.solvotix.sdk.exampleBundle
import app.solvotix.sdk.resource
import io.github.vinceglb.filekit.PlatformFile
import java.io.File
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class AppUpdatePlannerTest {
    private val root = Files.createTempDirectory("planner").toFile()

    @Test
    fun changedSourceVersionOffersAPatchUpdate(): Unit = runBlocking {
        val folder = PlatformFile(root)
        val settings = SettingsRepository(JsonStore(folder, "settings.json", SettingsSerializer, Settings()))
        val bundles = BundleRepository(this, JsonStore(folder, "bundles.json", BundleLibrary.serializer(), BundleLibrary()), PlatformFile(File(root, "bundles")), settings)
        val patchedApps = PatchedAppRepository(JsonStore(folder, "patched.json", PatchedAppLibrary.serializer(), PatchedAppLibrary()), PlatformFile(root), this)
        val savedApks = SavedApkRepository(
            JsonStore(folder, "saved.json", SavedApkLibrary.serializer(), SavedApkLibrary()),
            PlatformFile(File(root, "apks")),
            AppIdentityReader(PlatformFile(File(root, "icons")), DesktopApkPresentationReader),
        )
        val downloader = Downloader(settings, DesktopSourceSession)
        val requirements = AndroidRequirements(JsonStore(folder, "android.json", AndroidRequirementLibrary.serializer(), AndroidRequirementLibrary()), downloader, null)
        val planner = AppUpdatePlanner(bundles, patchedApps, savedApks, settings, null, downloader, requirements, null)
        bundles.patches.filterNotNull().first()
        bundles.install(bundles.stageFile(PlatformFile(exampleBundle())))

        // Built without a record from an older release of the source; the catalog's pinned 1.0.0 is
        // older than the running version, so only the patches can make an update.
        val source = AppSource.File(resource("base.apk"))
        val app = PatchedApp(
            packageName = "com.example.tiny",
            name = "Tiny App",
            versionName = "1.2.3",
            installMethod = InstallMethod.INSTALL,
            source = source,
            apkPath = File(root, "out.apk").path,
            patches = listOf(AppliedPatch("ads", "Example")),
            bundles = listOf(BundleRef("key-1", "Example", "2.0.0", "file")),
            patchedAtEpochMs = 1,
        )
        patchedApps.record(app)
        assertEquals(listOf(AppUpdate(app, source, UpdateReason.Patches)), planner.found.first())

        patchedApps.record(app.copy(bundles = listOf(BundleRef("key-1", "Example", "2.1.0", "file"))))
        assertEquals(emptyList(), planner.found.first())
    }
}
