package app.solvotix.manager.server

import app.solvotix.manager.data.ApkSources
import app.solvotix.manager.data.AppSource
import app.solvotix.manager.data.Failure
import app.solvotix.manager.data.Fit
import app.solvotix.manager.data.ResolveProgress
import app.solvotix.manager.platform.DesktopSourceSession
import app.solvotix.manager.platform.DeviceProfile
import app.solvotix.sdk.resource
import io.github.vinceglb.filekit.PlatformFile
import java.io.File
import java.net.CookieManager
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlinx.coroutines.runBlocking

class DownloadTest {
    private val standIn = StandIn()
    private val apk = File(resource("base.apk")).copyTo(standIn.data.resolve("apks/tiny.apk"))
    private val device = DeviceProfile("test", listOf("arm64-v8a"), 34, 420)
    private val sources = ApkSources(standIn.downloader, standIn.savedApks, null, standIn.settings, device, PlatformFile(standIn.folder.resolve("downloads")))

    @AfterTest
    fun stop() = standIn.close()

    @Test
    fun appBuildIsDownloadedAndKept() = runBlocking {
        val progress = mutableListOf<ResolveProgress>()
        val resolved = sources.resolve("com.example.tiny", AppSource.Download("1.2.3"), Fit.Device) { progress += it }

        assertContentEquals(apk.readBytes(), File(resolved.apkPath).readBytes())
        assertEquals("1.2.3", resolved.saved?.versionName)
        assertEquals(apk.length(), assertIs<ResolveProgress.Downloading>(progress.last()).transfer.done)
        assertEquals(setOf("com.example.tiny"), standIn.downloader.apps(listOf("com.example.tiny", "com.example.other")).keys)
    }

    @Test
    fun markedBuildWaitsForTheHumanCheck() = runBlocking {
        standIn.data.resolve("apks/tiny.apk.check").createNewFile()

        val check = assertFailsWith<Failure.HumanCheckRequired> { sources.resolve("com.example.tiny", AppSource.Download(null), Fit.Any) {} }
        // The check's form, posted as the embedded view posts it, sets the cookie the session keeps.
        val cookies = CookieManager()
        HttpClient.newBuilder().cookieHandler(cookies).build().send(
            HttpRequest.newBuilder(URI("${standIn.server.url}/source/check"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("page=" + URI(check.url).rawPath)).build(),
            HttpResponse.BodyHandlers.discarding(),
        )
        DesktopSourceSession.verified(check.url, DesktopSourceSession.userAgent, cookies.cookieStore.cookies.joinToString("; "))

        assertContentEquals(apk.readBytes(), File(sources.resolve("com.example.tiny", AppSource.Download(null), Fit.Any) {}.apkPath).readBytes())
    }

    @Test
    fun missingVersionOrAppIsRefused() = runBlocking<Unit> {
        assertFailsWith<Failure.NoFittingBuild> { sources.resolve("com.example.tiny", AppSource.Download("9.0"), Fit.Device) {} }
        val refused = assertFailsWith<Failure.DownloadRefused> { sources.resolve("com.example.other", AppSource.Download(null), Fit.Any) {} }
        assertEquals("No builds of com.example.other", refused.detail)
    }
}
