/*
 * StandIn pairs a StandInServer over a fresh temp data folder with the program objects the server
 * tests need. Its settings point at the server's URL, and it holds a bundle repository with its
 * import flow, a Downloader and a saved-APK repository. Tests write files under data to shape what
 * the server returns, then call the program objects. Fields are initialised in order, and later
 * ones read earlier ones. close cancels the shared scope before stopping the server.
 */
package app.solvotix.manager.server

import app.solvotix.manager.data.AppIdentityReader
import app.solvotix.manager.data.BundleLibrary
import app.solvotix.manager.data.BundleRepository
import app.solvotix.manager.data.Downloader
import app.solvotix.manager.data.JsonStore
import app.solvotix.manager.data.SavedApkLibrary
import app.solvotix.manager.data.SavedApkRepository
import app.solvotix.manager.data.SourceImport
import app.solvotix.manager.data.SourceImports
import app.solvotix.manager.data.SourceInput
import app.solvotix.manager.data.bundleBytes
import app.solvotix.manager.data.testSettings
import app.solvotix.manager.platform.DesktopApkPresentationReader
import app.solvotix.manager.platform.DesktopSourceSession
import app.solvotix.server.StandInServer
import io.github.vinceglb.filekit.PlatformFile
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/** The stand-in server on a free port over a fresh data folder, and the program's sources pointed at it. */
class StandIn : AutoCloseable {
    val folder = Files.createTempDirectory("stand-in").toFile()
    /**
     * The server's files live in their own subfolder, apart from the program's stores, which sit
     * directly in folder.
     */
    val data = folder.resolve("server")
    val server = StandInServer(data)
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * testSettings suspends, so construction blocks until serverUrl has been stored.
     */
    val settings = runBlocking { testSettings(folder, server.url) }
    val bundles = BundleRepository(
        scope,
        JsonStore(PlatformFile(folder), "bundles.json", BundleLibrary.serializer(), BundleLibrary()),
        PlatformFile(folder.resolve("bundles")),
        settings,
    )
    val imports = SourceImports(scope, bundles)
    val downloader = Downloader(settings, DesktopSourceSession)
    val savedApks = SavedApkRepository(
        JsonStore(PlatformFile(folder), "saved-apks.json", SavedApkLibrary.serializer(), SavedApkLibrary()),
        PlatformFile(folder.resolve("apks")),
        AppIdentityReader(PlatformFile(folder.resolve("icons")), DesktopApkPresentationReader),
    )

    /** Writes a bundle into the data folder at [path]. */
    fun bundle(path: String, name: String, version: String, key: String) =
        data.resolve(path).apply { parentFile.mkdirs() }.writeBytes(bundleBytes(name, version, key))

    /** Adds the source at [link] as the Sources page does: open, review, confirm. */
    suspend fun add(link: String) {
        // The same open, review, confirm sequence as SourcesTest's helper, but the staged bundle
        // is discarded; each wait is bounded to 10 s.
        imports.open(SourceInput.Link(link))
        withTimeout(10_000) { imports.current.first { it is SourceImport.Reviewing } }
        imports.confirm()
        withTimeout(10_000) { imports.current.first { it == null } }
    }

    override fun close() {
        // Cancelling first stops running jobs before the server's port goes away.
        scope.cancel()
        server.close()
    }
}
