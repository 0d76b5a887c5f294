/*
 * Records builds of one package under two install methods. It checks that the repository keys them
 * by package and method, replaces a build with the same key, and deletes only the removed build's
 * file. A new repository is made for every call over the same JSON file, so each step also shows
 * that the state was written to disk and read back.
 */
package app.solvotix.manager.data

import app.solvotix.sdk.InstallMethod
import io.github.vinceglb.filekit.PlatformFile
import java.io.File
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class PatchedAppRepositoryTest {
    private val root = Files.createTempDirectory("patched").toFile()
    private val outputs = File(root, "outputs").apply { mkdirs() }

    /**
     * coroutineScope returns only after any coroutines the repository starts in it have finished,
     * so each write is done before the next repository reads the file.
     */
    private suspend fun repository() = coroutineScope {
        PatchedAppRepository(
            JsonStore(PlatformFile(root), "patched-apps.json", PatchedAppLibrary.serializer(), PatchedAppLibrary()),
            PlatformFile(outputs),
            this,
        )
    }

    private fun app(method: InstallMethod, at: Long): PatchedApp {
        val key = PatchedAppKey("com.example.app", method)
        val apk = File(outputs, "${key.stem}.apk").apply { writeText("apk") }
        return PatchedApp(
            packageName = key.packageName,
            name = "Example",
            versionName = "1.2",
            installMethod = method,
            apkPath = apk.path,
            patches = listOf(AppliedPatch("ads", "Official")),
            patchedAtEpochMs = at,
        )
    }

    @Test
    fun buildsAreKeptAndRemovedPerKey() = runBlocking {
        val install = app(InstallMethod.INSTALL, 1)
        val mount = app(InstallMethod.MOUNT, 2)
        repository().record(install)
        repository().record(mount)
        repository().record(install.copy(versionName = "1.3"))

        val builds = repository().builds("com.example.app").first()
        // Mount, stamped 2, lists before install, stamped 1. The third record replaced the first
        // install build rather than adding a third entry.
        assertEquals(listOf(mount.key, install.key), builds.map { it.key })
        assertEquals("1.3", builds.last().versionName)

        repository().remove(install.key)
        assertEquals(listOf(mount), repository().apps.first())
        assertFalse(File(install.apkPath).exists())
        assertTrue(File(mount.apkPath).exists())
    }
}
