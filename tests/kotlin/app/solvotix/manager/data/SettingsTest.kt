/*
 * Writes settings through one repository and reads them with another to check the JSON round trip,
 * including that untouched fields keep their defaults. A second case feeds an old settings file to
 * check that apiBaseUrl is read as serverUrl.
 */
package app.solvotix.manager.data

import io.github.vinceglb.filekit.PlatformFile
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking

class SettingsTest {
    private val folder = Files.createTempDirectory("settings").toFile()

    private fun repository() =
        SettingsRepository(JsonStore(PlatformFile(folder), "settings.json", SettingsSerializer, Settings()))

    @Test
    fun settingsAreSavedAndReadBack() = runBlocking {
        repository().update { it.copy(theme = Theme.Dark, language = "de", serverUrl = "https://api.test.example") }

        val read = repository().settings.value
        assertEquals(Theme.Dark, read.theme)
        assertEquals("de", read.language)
        assertEquals("https://api.test.example", read.serverUrl)
        assertEquals(Settings().autoUpdateBundles, read.autoUpdateBundles)
    }

    @Test
    fun legacyApiBaseUrlBecomesServerUrl() {
        folder.resolve("settings.json").writeText("""{"apiBaseUrl":"https://old.test.example/v1/","keepDownloads":false}""")

        val read = repository().settings.value
        // The trailing slash and the /v1 path are dropped when the old value is carried over.
        assertEquals("https://old.test.example", read.serverUrl)
        assertEquals(false, read.keepDownloads)
    }
}
