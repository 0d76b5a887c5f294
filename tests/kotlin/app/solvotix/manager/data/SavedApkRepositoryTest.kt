/*
 * Copies the example APK out of test resources and keeps it through the saved-APK repository. It
 * checks that the source file is moved away, that the stored copy is listed with identity read
 * from the APK, and that removal deletes both the entry and the file. A new repository is built
 * for each call, so each listing comes from the JSON store on disk.
 */
package app.solvotix.manager.data

import app.solvotix.manager.platform.DesktopApkPresentationReader
import io.github.vinceglb.filekit.PlatformFile
import java.io.File
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class SavedApkRepositoryTest {
    private val root = Files.createTempDirectory("saved").toFile()

    private fun repository() = SavedApkRepository(
        JsonStore(PlatformFile(root), "saved-apks.json", SavedApkLibrary.serializer(), SavedApkLibrary()),
        PlatformFile(File(root, "apks")),
        AppIdentityReader(PlatformFile(File(root, "icons")), DesktopApkPresentationReader),
    )

    @Test
    fun savedApkIsKeptAndDeleted() = runBlocking {
        val download = File(root, "download.apk")
        javaClass.getResourceAsStream("/sdk/base.apk")!!.use { input -> download.outputStream().use(input::copyTo) }

        val kept = repository().keep(PlatformFile(download), SavedApkOrigin.Download)
        // keep moves the download rather than copying it.
        assertFalse(download.exists())
        assertTrue(File(kept.path).isFile)
        val listed = repository().apks.first().single()
        assertEquals(kept, listed)
        assertEquals("com.example.tiny", listed.packageName)
        assertEquals("1.2.3", listed.versionName)
        // The listed size matches the kept file on disk.
        assertEquals(File(kept.path).length(), listed.sizeBytes)

        repository().remove(listed)
        assertTrue(repository().apks.first().isEmpty())
        assertFalse(File(kept.path).exists())
    }
}
