/*
 * Wires the manager's repositories, downloader, patcher and actions into one object over a
 * temporary folder, so each test starts from empty stores. Every store is a JSON file in that
 * folder and every output directory lies beneath it. Later members take earlier ones as arguments,
 * so declaration order is construction order. Tests that need patches call withExampleBundle
 * before building anything that reads installed bundles.
 */
package app.solvotix.manager

import app.solvotix.manager.data.ApkSources
import app.solvotix.manager.data.AppIdentityReader
import app.solvotix.manager.data.BundleLibrary
import app.solvotix.manager.data.BundleRepository
import app.solvotix.manager.data.Downloader
import app.solvotix.manager.data.JsonStore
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
import app.solvotix.sdk.exampleBundle
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.div
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/** The apps side of the program over a fresh data folder, as the graph joins it, with no device. */
class AppsRig(scope: CoroutineScope) {
    /**
     * A new temporary directory per rig keeps tests from seeing each other's files.
     */
    val folder = PlatformFile(Files.createTempDirectory("apps").toFile())
    val outputs = folder / "apps"
    val settings = SettingsRepository(JsonStore(folder, "settings.json", SettingsSerializer, Settings()))
    val bundles = BundleRepository(scope, JsonStore(folder, "bundles.json", BundleLibrary.serializer(), BundleLibrary()), folder / "bundles", settings)
    /**
     * The patched-app repository and the patcher share outputs, so records and the files they
     * point to live in the same tree.
     */
    val patchedApps = PatchedAppRepository(JsonStore(folder, "patched.json", PatchedAppLibrary.serializer(), PatchedAppLibrary()), outputs, scope)
    val savedApks = SavedApkRepository(
        JsonStore(folder, "saved.json", SavedApkLibrary.serializer(), SavedApkLibrary()), folder / "saved",
        AppIdentityReader(folder / "icons", DesktopApkPresentationReader),
    )
    val signingKeys = SigningKeyRepository(folder / "key")
    val downloader = Downloader(settings, DesktopSourceSession)
    val sources = ApkSources(downloader, savedApks, null, settings, null, folder / "downloads")
    val patcher = Patcher(bundles, patchedApps, signingKeys, null, outputs)
    val actions = PatchedAppActions(RevealInFolder, settings)

    /** Installs the example bundle once the installed bundles are read. */
    suspend fun withExampleBundle(): AppsRig = apply {
        // Only the first non-null emission is awaited; installing before it would act on bundles
        // not yet read.
        bundles.patches.filterNotNull().first()
        // The example bundle is staged from its file and then installed, so tests that call this
        // find it among the active bundles.
        bundles.install(bundles.stageFile(PlatformFile(exampleBundle())))
    }
}
