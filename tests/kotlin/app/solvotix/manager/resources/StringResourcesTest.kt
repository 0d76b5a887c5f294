/*
 * Checks the generated string accessors against the raw compiled strings file. Every string and
 * plural must resolve to the content stored under its own key, and format arguments and counts
 * must appear in the text. Entries are parsed once per instance, and their Base64 content is
 * decoded only when it is compared.
 */
package app.solvotix.manager.resources

import kotlin.io.encoding.Base64
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getPluralString
import org.jetbrains.compose.resources.getString

class StringResourcesTest {
    /** The strings file read as a whole: after the version line, one "kind|key|content" line per entry. */
    private val entries: Map<String, String> =
        runBlocking { Res.readBytes("values/strings.commonMain.cvr") }
            .decodeToString()
            .lines()
            .drop(1)
            .filter { it.isNotEmpty() }
            .associate { line -> line.split('|').let { it[1] to it[2] } }

    private fun text(encoded: String) = Base64.decode(encoded).decodeToString()

    @Test
    fun everyStringResolvesToItsOwnEntry() = runBlocking {
        assertTrue(Res.allStringResources.isNotEmpty())
        for ((key, resource) in Res.allStringResources) {
            // The key is passed as the message, so a mismatch names the entry that failed.
            assertEquals(text(entries.getValue(key)), getString(resource), key)
        }
    }

    @Test
    fun everyPluralResolvesToItsOwnEntry() = runBlocking {
        assertTrue(Res.allPluralStringResources.isNotEmpty())
        for ((key, resource) in Res.allPluralStringResources) {
            // A plural entry holds comma-separated quantity:Base64 pairs; the one and other forms
            // are checked with counts 1 and 2.
            val forms = entries.getValue(key).split(',').associate { it.substringBefore(':') to text(it.substringAfter(':')) }
            assertEquals(forms.getValue("one"), getPluralString(resource, 1), key)
            assertEquals(forms.getValue("other"), getPluralString(resource, 2), key)
        }
    }

    @Test
    fun formatArgumentsAndCountsComeOutInTheText() = runBlocking {
        assertEquals("Version 0.44.0", getString(Res.string.version, "0.44.0"))
        // The quantity and the format argument are passed separately, both 1 here and both 3
        // below.
        assertEquals("1 patch", getPluralString(Res.plurals.home_patches, 1, 1))
        assertEquals("3 patches", getPluralString(Res.plurals.home_patches, 3, 3))
    }
}
