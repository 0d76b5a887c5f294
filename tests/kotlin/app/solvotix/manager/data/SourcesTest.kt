/*
 * Exercises BundleRepository, SourceImports and BundleSyncer end to end against a TestServer on
 * loopback, with each test instance keeping its library in a fresh temp folder. Each test fills
 * server.files with bundle archives and JSON indexes and builds a repository over JsonStore files
 * in that folder. It then installs sources by link, by file or by staging an index directly, and
 * syncs. Assertions cover installed bundles, offers, pending trust prompts and posted notices. The
 * server and coroutine scope belong to the instance and are torn down in stop.
 */
package app.solvotix.manager.data

import app.solvotix.manager.Notice
import app.solvotix.manager.Notices
import io.github.vinceglb.filekit.PlatformFile
import java.nio.file.Files
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

class SourcesTest {
    private val folder = Files.createTempDirectory("sources").toFile()
    private val server = TestServer()
    /**
     * SupervisorJob keeps one failed child job from cancelling the rest launched in this scope,
     * and Dispatchers.Default runs them off the runBlocking thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @AfterTest
    fun stop() {
        // The scope is cancelled before the server closes, so no import or sync job still running
        // can fetch from a stopped port.
        scope.cancel()
        server.close()
    }

    /**
     * Builds a patches.json body for the Extras bundle signed by key-a, with one release per
     * version in the order given. Each created_at takes its last digit from the version's last
     * character. For example, index("1.1") yields one release whose download_url is the server URL
     * plus /extras-1.1.solvotix.
     */
    private fun index(vararg versions: String) =
        """{"bundle":{"name":"Extras","public_key":"key-a"},"releases":[""" + versions.joinToString(",") {
            """{"version":"$it","created_at":"2026-01-0${it.last()}","description":"- feat(app): change $it","download_url":"${server.url}/extras-$it.solvotix"}"""
        } + "]}"

    /**
     * Calling this twice over the same folder gives a second repository that reads the stored
     * bundles.json, which the first test uses to check that the library persists.
     */
    private fun repository(settings: SettingsRepository) = BundleRepository(
        scope,
        JsonStore(PlatformFile(folder), "bundles.json", BundleLibrary.serializer(), BundleLibrary()),
        PlatformFile(folder.resolve("bundles")),
        settings,
    )

    /**
     * Walks the import flow: open the input, wait up to 10 s for Reviewing, confirm, then wait for
     * current to return to null, which marks the import done. It returns the staged bundle
     * captured during review so callers can inspect its trust prompt. The timeouts turn a stalled
     * flow into a failure instead of a hang.
     */
    private suspend fun SourceImports.add(input: SourceInput): StagedBundle {
        open(input)
        val review = withTimeout(10_000) { current.first { it is SourceImport.Reviewing } } as SourceImport.Reviewing
        confirm()
        withTimeout(10_000) { current.first { it == null } }
        return review.staged
    }

    @Test
    fun sourcesAddedByLinkAndByFileThenSynced() = runBlocking {
        server.files["/extras-1.1.solvotix"] = bundleBytes("Extras", "1.1", "key-a")
        server.files["/extras-1.2.solvotix"] = bundleBytes("Extras", "1.2", "key-a")
        server.files["/extras/patches.json"] = index("1.1").encodeToByteArray()
        // A bundle signed by key-b, imported from disk rather than by link.
        val picked = folder.resolve("local.solvotix").apply { writeBytes(bundleBytes("Local", "2.0", "key-b")) }
        val settings = testSettings(folder, server.url)
        val bundles = repository(settings)
        val imports = SourceImports(scope, bundles)

        val linked = imports.add(SourceInput.Link("${server.url}/extras/patches.json"))
        // key-a has not been seen before, so the linked import asks about an unknown signer.
        assertEquals(TrustPrompt.UnknownSigner, linked.prompt)
        imports.add(SourceInput.File(PlatformFile(picked)))

        // Ids equal the bundles' public keys here, so the map is keyed by key-a and key-b.
        val added = bundles.installed().associateBy { it.id }
        assertEquals(setOf("key-a", "key-b"), added.keys)
        assertEquals(UpdateSource.Index("${server.url}/extras/patches.json"), added.getValue("key-a").source)
        // The file import records no update source, unlike the linked one.
        assertNull(added.getValue("key-b").source)
        // patches may be null or partial while loading; waiting for two entries avoids reading it
        // before both bundles are in.
        assertEquals(setOf("key-a", "key-b"), bundles.patches.first { it?.size == 2 }!!.keys)

        // The index now lists 1.2 ahead of 1.1, and /patches.json at the server root serves an
        // official index signed by key-o.
        server.files["/extras/patches.json"] = index("1.2", "1.1").encodeToByteArray()
        server.files["/official.solvotix"] = bundleBytes("Patches", "3.0", "key-o")
        server.files["/patches.json"] = ("""{"bundle":{"name":"Patches","public_key":"key-o"},"releases":[""" +
            """{"version":"3.0","created_at":"2026-01-03","description":"","download_url":"${server.url}/official.solvotix"}]}""").encodeToByteArray()
        val notices = Notices()
        // sync returns a Job; joining it waits for the whole pass before anything is asserted.
        BundleSyncer(scope, bundles, settings, notices).sync().join()

        val synced = bundles.installed().first { it.id == "key-a" }
        assertEquals("1.2", synced.version)
        // The index holds 1.2 and 1.1, but whatsNew lists only 1.2, the release newer than the
        // installed 1.1.
        assertEquals(listOf("1.2"), synced.whatsNew?.notes?.map { it.version })
        assertNull(notices.posted.value)
        // The official source is brought in by the first sync.
        assertEquals("3.0", bundles.installed().single { it.official }.version)
        // The repository reads the same library back on the next start.
        assertEquals(bundles.installed(), repository(settings).installed())
    }

    @Test
    fun syncWithoutAutoUpdateOffersAndAChangedSignerWaitsForTrust() = runBlocking {
        server.files["/extras-1.1.solvotix"] = bundleBytes("Extras", "1.1", "key-a")
        server.files["/extras/patches.json"] = index("1.1").encodeToByteArray()
        val settings = testSettings(folder, server.url)
        val bundles = repository(settings)
        // Installs the Extras source directly through stageIndex and install, bypassing
        // SourceImports.
        bundles.install(bundles.stageIndex(IndexLink("${server.url}/extras/patches.json", fetchBundleIndex("${server.url}/extras/patches.json"))))

        server.files["/extras-1.2.solvotix"] = bundleBytes("Extras", "1.2", "key-c")
        // Both the 1.2 archive and the index's public_key now use key-c instead of key-a.
        server.files["/extras/patches.json"] = index("1.2", "1.1").replace("key-a", "key-c").encodeToByteArray()
        // With auto = false the newer release is only placed in offers, so updated stays 0.
        val offered = bundles.sync(server.url, auto = false)
        assertEquals(listOf("1.2"), bundles.offers.value.map { it.release.version })
        assertEquals(0, offered.updated)

        // Staging the offer finds a signer other than key-a, so the prompt carries the old key and
        // the staged bundle waits in pending for a decision.
        val staged = bundles.update(bundles.offers.value.single())
        assertEquals(TrustPrompt.ChangedSigner("key-a"), staged?.prompt)
        assertEquals(staged, bundles.pending.value)
        bundles.decide(true)
        // Accepting replaces the key-a bundle with the key-c one rather than keeping both.
        assertEquals(listOf("key-c" to "1.2"), bundles.installed().map { it.id to it.version })
    }

    @Test
    fun unusableLinksNameTheirFailure() = runBlocking {
        val bundles = repository(testSettings(folder, server.url))
        server.files["/page"] = "<html>no index here</html>".encodeToByteArray()
        // A string that is not a URL fails with InvalidLink, while an HTML page with no index
        // behind it fails with NoPatchSourceFound.
        assertIs<Failure.InvalidLink>(runCatching { bundles.resolveLink("not a link") }.exceptionOrNull())
        assertIs<Failure.NoPatchSourceFound>(runCatching { bundles.resolveLink("${server.url}/page") }.exceptionOrNull())
        server.files["/o/r"] = "<html>a repository</html>".encodeToByteArray()
        server.files["/o/r/releases/latest/download/patches.json"] = index("1.1").encodeToByteArray()
        val target = bundles.resolveLink("${server.url}/o/r")
        assertEquals("${server.url}/o/r/releases/latest/download/patches.json", (target as LinkTarget.Index).link.url)
    }

    @Test
    fun syncerPostsFailuresAndUpToDate() = runBlocking {
        server.files["/extras-1.1.solvotix"] = bundleBytes("Extras", "1.1", "key-a")
        server.files["/extras/patches.json"] = index("1.1").encodeToByteArray()
        val settings = testSettings(folder, server.url)
        val bundles = repository(settings)
        bundles.install(bundles.stageIndex(IndexLink("${server.url}/extras/patches.json", fetchBundleIndex("${server.url}/extras/patches.json"))))
        val notices = Notices()
        val syncer = BundleSyncer(scope, bundles, settings, notices)

        syncer.check(bundles.installed().single()).join()
        // The index still lists only 1.1, so the check posts UpToDate with the bundle's name.
        assertEquals(Notice.UpToDate("Extras"), notices.posted.value?.notice)

        // With the index removed, the server answers 404 for it.
        server.files.remove("/extras/patches.json")
        syncer.sync().join()
        val failed = assertIs<Notice.SyncFailed>(notices.posted.value?.notice)
        // The official source is synced as well and fails too, since this server holds no official
        // index. Failures list it before Extras, and syncer.failure keeps the first one's error.
        assertEquals(listOf(OfficialBundleName, "Extras"), failed.failures.map { it.bundle })
        assertEquals(failed.failures.first().error, syncer.failure.value)
    }
}
