/*
 * Drives ApkSources.resolve against StandIn's server. A downloaded build is saved with its
 * version, and progress ends on the full size. A build marked with a .check file fails with
 * HumanCheckRequired until the HumanCheck composable is passed in a real window. An unknown
 * version or app fails with its own Failure type. All window work in passCheck runs on Swing's
 * event thread through onEdt, and the page's button is polled for until it appears.
 */
package app.solvotix.manager.server

import androidx.compose.ui.awt.ComposeWindow
import app.solvotix.manager.data.ApkSources
import app.solvotix.manager.data.AppSource
import app.solvotix.manager.data.Failure
import app.solvotix.manager.data.Fit
import app.solvotix.manager.data.ResolveProgress
import app.solvotix.manager.platform.DeviceProfile
import app.solvotix.manager.platform.HumanCheck
import app.solvotix.sdk.resource
import io.github.vinceglb.filekit.PlatformFile
import java.awt.Container
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.swing.JButton
import javax.swing.SwingUtilities
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking

class DownloadTest {
    private val standIn = StandIn()
    /**
     * The server serves com.example.tiny from this copy; comparing bytes later shows the download
     * arrived unchanged.
     */
    private val apk = File(resource("base.apk")).copyTo(standIn.data.resolve("apks/tiny.apk"))
    private val device = DeviceProfile("test", listOf("arm64-v8a"), 34, 420)
    /**
     * Resolved downloads are written under downloads in the temp folder, and Fit.Device resolves
     * against the device profile above.
     */
    private val sources = ApkSources(standIn.downloader, standIn.savedApks, null, standIn.settings, device, PlatformFile(standIn.folder.resolve("downloads")))

    @AfterTest
    fun stop() = standIn.close()

    @Test
    fun appBuildIsDownloadedAndKept() = runBlocking {
        val progress = mutableListOf<ResolveProgress>()
        val resolved = sources.resolve("com.example.tiny", AppSource.Download("1.2.3"), Fit.Device) { progress += it }

        assertContentEquals(apk.readBytes(), File(resolved.apkPath).readBytes())
        assertEquals("1.2.3", resolved.saved?.versionName)
        // The last progress event is Downloading, with done equal to the whole file's length.
        assertEquals(apk.length(), assertIs<ResolveProgress.Downloading>(progress.last()).transfer.done)
        // Only packages the server knows come back, so com.example.other is absent.
        assertEquals(setOf("com.example.tiny"), standIn.downloader.apps(listOf("com.example.tiny", "com.example.other")).keys)
    }

    @Test
    fun markedBuildWaitsForTheHumanCheck() = runBlocking {
        // An empty marker file beside the APK is what makes the server require the check.
        standIn.data.resolve("apks/tiny.apk.check").createNewFile()

        val check = assertFailsWith<Failure.HumanCheckRequired> { sources.resolve("com.example.tiny", AppSource.Download(null), Fit.Any) {} }
        // The program's embedded check shows the page; passing it keeps its cookie in the session.
        passCheck(check.url)

        // The same request as before now succeeds, so passing the check reached the downloader's
        // session.
        assertContentEquals(apk.readBytes(), File(sources.resolve("com.example.tiny", AppSource.Download(null), Fit.Any) {}.apkPath).readBytes())
    }

    private fun passCheck(url: String) {
        // Counted down by HumanCheck's callback once the check passes.
        val verified = CountDownLatch(1)
        val window = onEdt {
            ComposeWindow().apply {
                setContent { HumanCheck(url) { verified.countDown() } }
                setSize(600, 500)
                isVisible = true
            }
        }
        try {
            // Polls every 100 ms up to 100 times, about 10 s, because the page loads
            // asynchronously. firstNotNullOf throws if no labelled button ever appears.
            val button = generateSequence { Thread.sleep(100); onEdt { window.find() } }.take(100).firstNotNullOf { it }
            onEdt { button.doClick() }
            assertTrue(verified.await(10, TimeUnit.SECONDS))
        } finally {
            // Disposing in finally closes the window even when the wait fails.
            onEdt { window.dispose() }
        }
    }

    /**
     * invokeAndWait returns no value, so the block's outcome is captured as a Result. runCatching
     * carries an exception from the event thread back, and getOrThrow rethrows it on the caller's
     * thread.
     */
    private fun <T> onEdt(block: () -> T): T {
        var result: Result<T>? = null
        SwingUtilities.invokeAndWait { result = runCatching(block) }
        return result!!.getOrThrow()
    }

    /** The page's labelled button; the scroll bars' arrow buttons have no label. */
    private fun Container.find(): JButton? =
        components.firstNotNullOfOrNull { (it as? JButton)?.takeIf { button -> button.text.isNotEmpty() } ?: (it as? Container)?.find() }

    @Test
    fun missingVersionOrAppIsRefused() = runBlocking<Unit> {
        // The server has no 9.0 build, which fails with NoFittingBuild, while an unknown package
        // is refused with the server's detail text.
        assertFailsWith<Failure.NoFittingBuild> { sources.resolve("com.example.tiny", AppSource.Download("9.0"), Fit.Device) {} }
        val refused = assertFailsWith<Failure.DownloadRefused> { sources.resolve("com.example.other", AppSource.Download(null), Fit.Any) {} }
        assertEquals("No builds of com.example.other", refused.detail)
    }
}
