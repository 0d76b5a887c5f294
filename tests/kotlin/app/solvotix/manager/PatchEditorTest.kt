/*
 * Inspects the example bundle through the SDK, trusting key-1, and checks how the patch editor
 * builds rows, the enabled set and the preset for version 1.2.3 of the example package. Switching
 * the preset patch off records it in the disable list and drops the preset. Switching it back on
 * leaves an empty selection and restores the recommended preset.
 */
package app.solvotix.manager

import app.solvotix.sdk.InspectRequest
import app.solvotix.sdk.PatchPreset
import app.solvotix.sdk.PatchRef
import app.solvotix.sdk.Trust
import app.solvotix.sdk.exampleBundle
import app.solvotix.manager.sdk.SolvotixSdk
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking

class PatchEditorTest {
    /**
     * Inspected once per test instance; runBlocking is needed because inspect suspends.
     */
    private val patches = runBlocking { SolvotixSdk.inspect(InspectRequest(listOf(exampleBundle()), Trust(listOf("key-1")))).patches }
    private val ads = PatchRef("Example", "ads")

    @Test
    fun presetPatchIsRecordedOnlyWhenSwitchedOff() {
        val editor = PatchEditor.from(patches, "com.example.tiny", "1.2.3", false)
        // Hidden patches get no row; the one pinned to another version is offered but not run.
        assertEquals(listOf("theme", "ads"), editor.rows.map { it.reference.id })
        assertEquals(listOf(ads), editor.enabled.map { it.reference })
        assertTrue(editor.runnable)

        val off = editor.toggle(ads, false)
        assertEquals(listOf("Example/ads"), off.selection().disable)
        assertTrue(off.enabled.isEmpty())
        assertFalse(off.runnable)
        assertEquals(null, off.preset)

        val on = off.toggle(ads, true)
        assertEquals(emptyList(), on.selection().enable + on.selection().disable)
        assertEquals(PatchPreset.RECOMMENDED, on.preset)
    }
}
