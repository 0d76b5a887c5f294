/*
 * Covers the SDK's three main inputs: reading an APK with its split, inspecting a bundle under a
 * trust list, and running a patch into an output folder. The APK and its English config split come
 * from test resources, and the bundle is zipped fresh by exampleBundle. Trust is a list of
 * accepted key names; the example bundle is tied to key-1, so it is trusted only when that key is
 * listed. The patch run collects every RunEvent through its callback, then checks both the event
 * stream and the returned outcome.
 */
package app.solvotix.sdk

import app.solvotix.manager.sdk.artifactPackageName
import app.solvotix.manager.sdk.openApkArchive
import app.solvotix.manager.platform.ApkSet
import app.solvotix.manager.sdk.SolvotixSdk
import app.solvotix.manager.sdk.apkSet
import app.solvotix.manager.sdk.option
import app.solvotix.manager.sdk.reference
import app.solvotix.manager.sdk.text
import io.github.vinceglb.filekit.PlatformFile
import java.io.File
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking

class ApkAndBundleTest {
    private val base = resource("base.apk")
    private val split = resource("split_config.en.apk")

    @Test
    fun apkIdentityLabelIconAndSplits() {
        // use closes the archive after the block, even when an assertion inside fails.
        openApkArchive(base, listOf(split)).use { apk ->
            assertEquals(AppIdentity("com.example.tiny", "1.2.3", 42), apk.metadata.identity)
            assertEquals("Tiny App", apk.metadata.applicationLabel)
            assertEquals(listOf("config.en"), apk.metadata.splitNames)
            // apkSet pairs the version code and base path with a map from each split name to its
            // file.
            assertEquals(ApkSet(42, base, mapOf("config.en" to split)), apk.apkSet())
            val icon = assertIs<ApplicationIcon.Bitmap>(apk.icon())
            // Bytes 1 to 3 of a PNG file are the ASCII letters PNG, so the icon holds real PNG
            // data.
            assertEquals("PNG", String(icon.field0, 1, 3))
        }
    }

    @Test
    fun bundleReadWithTrustAndText() = runBlocking {
        val path = exampleBundle()
        val read = SolvotixSdk.inspect(InspectRequest(listOf(path), Trust(listOf("key-1"))))
        val bundle = read.bundles.single()
        assertEquals(listOf("Example", "2.1.0", "patches.jar"), listOf(bundle.name, bundle.version, bundle.files.single()))
        assertTrue(bundle.trusted)
        // Patches come in bundle order rather than sorted, so ads is at index 2, and it depends on
        // base.
        assertEquals(listOf("Example/theme", "Example/base", "Example/ads"), read.patches.map { it.reference.text })
        assertEquals(listOf(PatchRef("Example", "base")), read.patches[2].spec.dependencies)

        // The language list is tried in order for each field: the name and the option title come
        // in German, while the description falls back to English.
        val german = patchText(read.patches[0].spec, listOf("de-AT", "en"))
        assertEquals(listOf("Farbschema", "Colours the app", "Akzent"), listOf(german.name, german.description, german.option("accent").title))

        // With an empty trust list the bundle still reads, but it carries an UntrustedBundle
        // problem that names its key.
        val untrusted = SolvotixSdk.inspect(InspectRequest(listOf(path), Trust(emptyList()))).bundles.single()
        assertFalse(untrusted.trusted)
        assertEquals(Problem.UntrustedBundle(path, "key-1"), untrusted.problem)
        // An APK given as a bundle cannot be read, and inspect throws SdkError with
        // UnreadableBundle.
        val error = assertFailsWith<SdkError> { SolvotixSdk.inspect(InspectRequest(listOf(base), Trust(emptyList()))) }
        assertEquals(Problem.UnreadableBundle(base), error.problem)
    }

    @Test
    fun patchRunReportsEventsAndWritesOutput() = runBlocking {
        val out = File(Files.createTempDirectory("patched").toFile(), "tiny")
        val events = mutableListOf<RunEvent>()
        // Auto output with a split input produces a folder of APKs; only the x86_64 ABI is
        // requested.
        val request = PatchRequest(base, listOf(split), listOf(exampleBundle()), Trust(listOf("key-1")), selection(), PatchOutput.Auto(out.path), listOf(Abi.X86_64))
        val outcome = SolvotixSdk.patch(request) { events += it }

        val ads = PatchRef("Example", "ads")
        val basePatch = PatchRef("Example", "base")
        assertEquals(PatchPhase.OPEN_APK, (events.first() as RunEvent.PhaseStarted).phase)
        assertTrue(RunEvent.PatchFinished(ads, PatchStatus.Applied) in events)
        // The recommended preset leaves theme off, so no PatchStarted event exists for it.
        assertFalse(events.any { it is RunEvent.PatchStarted && it.patch.id == "theme" })
        assertEquals(PatchArtifact.SplitDir(out.path), outcome.output)
        assertEquals(listOf("base.apk", "split_config.en.apk"), out.list()!!.sorted())
        assertEquals(listOf(basePatch, ads), outcome.record.patches.map { it.patch })
        // base runs only because ads requires it, and the record lists it before ads.
        assertEquals(listOf(ads), outcome.results.single { it.patch == basePatch }.requiredBy)
        assertTrue(outcome.results.none { it.patch.id == "theme" })
        assertEquals("com.example.tiny", outcome.record.app.packageName)
        // The package name is read back from the written folder.
        assertEquals("com.example.tiny", artifactPackageName(PlatformFile(out)))
    }
}
