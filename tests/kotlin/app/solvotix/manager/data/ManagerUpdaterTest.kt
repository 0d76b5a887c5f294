/*
 * Checks the manager self-update flow against a local server. check reads a release list and
 * offers the newest release that is not a prerelease; install downloads its file into the updates
 * folder and hands it to the installer. The installer here only completes a deferred with the file
 * it was given, so the test can await installation under a timeout. A release equal to the current
 * version yields no offer and empties the updates folder.
 */
package app.solvotix.manager.data

import app.solvotix.manager.platform.ManagerInstaller
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.path
import java.io.File
import java.nio.file.Files
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

class ManagerUpdaterTest {
    private val folder = Files.createTempDirectory("updates").toFile()
    private val server = TestServer()
    /**
     * The test has its own scope, cancelled after each test, so background work the updater starts
     * does not outlive it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val installed = CompletableDeferred<File>()
    private val installer = object : ManagerInstaller {
        override fun fileName(version: String) = "manager-$version.exe"
        override suspend fun install(file: PlatformFile) {
            installed.complete(File(file.path))
        }
    }

    @AfterTest
    fun stop() {
        scope.cancel()
        server.close()
    }

    /**
     * Writes the release list, where each pair is a version and its prerelease flag.
     */
    private fun releases(vararg versions: Pair<String, Boolean>) {
        server.files["/manager.json"] = versions.joinToString(",", """{"releases":[""", "]}") { (version, prerelease) ->
            """{"version":"$version","created_at":"2026-02-01","download_url":"https://example.org/$version","prerelease":$prerelease}"""
        }.encodeToByteArray()
    }

    @Test
    fun newerReleaseIsOfferedDownloadedAndInstalled() = runBlocking {
        releases("0.46.0" to true, "0.45.0" to false)
        // The file is served under a path built from the version and the installer's file name,
        // not from download_url.
        server.files["/manager/v0.45.0/manager-0.45.0.exe"] = ByteArray(100_000) { it.toByte() }
        val updates = folder.resolve("updates")
        val updater = ManagerUpdater(scope, testSettings(folder, server.url), PlatformFile(updates), installer)

        assertEquals(ManagerUpdate("0.45.0", "https://example.org/0.45.0"), updater.check())
        updater.install()

        // Waits up to 10 seconds for the installer to receive the file.
        val file = withTimeout(10_000) { installed.await() }
        assertEquals(updates.resolve("manager-0.45.0.exe"), file)
        assertEquals(100_000, file.length().toInt())
        // Only the new file remains in the updates folder.
        assertEquals(listOf("manager-0.45.0.exe"), updates.list()!!.toList())
    }

    @Test
    fun equalReleaseClearsTheOfferAndTheDownloads() = runBlocking {
        releases("0.44.0" to false)
        val updates = folder.resolve("updates").apply { mkdirs() }
        // This leftover from an older version must be deleted by check.
        updates.resolve("manager-0.43.0.exe").writeText("old")
        val updater = ManagerUpdater(scope, testSettings(folder, server.url), PlatformFile(updates), installer)

        assertNull(updater.check())
        assertNull(updater.update.value)
        assertTrue(updates.list()!!.isEmpty())
    }
}
