package app.solvotix.manager.server

import app.solvotix.manager.data.Downloader
import app.solvotix.manager.data.Failure
import app.solvotix.manager.data.Fit
import app.solvotix.manager.data.JsonStore
import app.solvotix.manager.data.Settings
import app.solvotix.manager.data.SettingsRepository
import app.solvotix.manager.data.SettingsSerializer
import app.solvotix.manager.platform.DesktopSourceSession
import app.solvotix.manager.platform.DeviceProfile
import app.solvotix.sdk.resource
import app.solvotix.server.StandInServer
import io.github.vinceglb.filekit.PlatformFile
import java.io.File
import java.net.CookieManager
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Files
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlinx.coroutines.runBlocking

class DownloadTest {
    private val folder = Files.createTempDirectory("server").toFile()
    private val apk = File(resource("base.apk")).copyTo(folder.resolve("apks/tiny.apk"))
    private val server = StandInServer(folder)
    private val settings = SettingsRepository(
        JsonStore(PlatformFile(folder), "settings.json", SettingsSerializer, Settings(serverUrl = server.url)),
    )
    private val downloader = Downloader(settings, DesktopSourceSession)
    private val device = DeviceProfile("test", listOf("arm64-v8a"), 34, 420)
    private val output = PlatformFile(folder.resolve("out.apk"))

    @AfterTest
    fun stop() = server.close()

    @Test
    fun appBuildIsFoundAndDownloaded() = runBlocking {
        val builds = downloader.builds("com.example.tiny", "1.2.3", Fit.Device, device)
        downloader.download("com.example.tiny", builds.chosen!!, output)

        assertEquals(listOf("1.2.3"), builds.builds.map { it.versionName })
        assertContentEquals(apk.readBytes(), folder.resolve("out.apk").readBytes())
        assertEquals(setOf("com.example.tiny"), downloader.apps(listOf("com.example.tiny", "com.example.other")).keys)
    }

    @Test
    fun markedBuildWaitsForTheHumanCheck() = runBlocking {
        folder.resolve("apks/tiny.apk.check").createNewFile()
        val build = downloader.builds("com.example.tiny", null, Fit.Any, null).builds.single()

        val check = assertFailsWith<Failure.HumanCheckRequired> { downloader.download("com.example.tiny", build, output) }
        // The check's form, posted as the embedded view posts it, sets the cookie the session keeps.
        val cookies = CookieManager()
        HttpClient.newBuilder().cookieHandler(cookies).build().send(
            HttpRequest.newBuilder(URI("${server.url}/source/check"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("page=" + URI(check.url).rawPath)).build(),
            HttpResponse.BodyHandlers.discarding(),
        )
        DesktopSourceSession.verified(check.url, DesktopSourceSession.userAgent, cookies.cookieStore.cookies.joinToString("; "))
        downloader.download("com.example.tiny", build, output)

        assertContentEquals(apk.readBytes(), folder.resolve("out.apk").readBytes())
    }

    @Test
    fun unknownAppIsRefused() = runBlocking {
        val refused = assertFailsWith<Failure.DownloadRefused> { downloader.builds("com.example.other", null, Fit.Any, null) }
        assertEquals("No builds of com.example.other", refused.detail)
    }
}
