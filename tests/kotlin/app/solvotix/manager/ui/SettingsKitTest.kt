/*
 * Builds a small settings page from the shared component kit inside a light theme and drives it
 * with Compose test actions. The switch and dialog flags are mutableStateOf values, so changes
 * made by callbacks recompose the content. The plain counters resets and backs only record how
 * often a callback ran. The dialog is composed only while confirming is true, and its dismiss path
 * clears that flag, which is how the test proves the dialog closes.
 */
package app.solvotix.manager.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.back
import app.solvotix.manager.resources.cancel
import app.solvotix.manager.resources.settings_files
import app.solvotix.manager.ui.components.ConfirmDialog
import app.solvotix.manager.ui.components.GroupedItem
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.SwitchItem
import app.solvotix.manager.ui.components.itemGroup
import app.solvotix.manager.ui.settings.SettingsPage
import app.solvotix.manager.ui.settings.pageSection
import app.solvotix.manager.ui.theme.SolvotixColors
import app.solvotix.manager.ui.theme.SolvotixTheme
import app.solvotix.manager.ui.theme.lightColors
import app.solvotix.manager.ui.theme.lightExtendedColors
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import org.junit.Rule
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class SettingsKitTest {
    @get:Rule
    val rule = createComposeRule()

    /** A settings page built from the kit: a section, a row that opens a confirm dialog, a switch row. */
    @Test
    fun pageRowsSwitchAndConfirmDialog() {
        // keep is Compose state, so when the switch callback sets it the row recomposes and the
        // on/off assertions see the new value.
        var keep by mutableStateOf(false)
        var confirming by mutableStateOf(false)
        // Plain counters rather than state, because only the test reads them, after the clicks.
        var resets = 0
        var backs = 0
        rule.setContent {
            // The theme is built from fixed light colour sets, so the page does not depend on the
            // host's dark or dynamic colours.
            SolvotixTheme(SolvotixColors(lightColors, lightExtendedColors)) {
                SettingsPage(title = "Settings", onBack = { backs++ }) {
                    pageSection(Res.string.settings_files)
                    itemGroup {
                        item { shape ->
                            GroupedItem("Signing key", shape, supporting = "Set", icon = Icons.key, onClick = { confirming = true })
                        }
                        item { shape -> SwitchItem("Keep downloads", keep, { keep = it }, shape) }
                    }
                }
                // The dialog exists in the tree only while confirming is true; onDismiss setting
                // it false is what removes it.
                if (confirming) {
                    ConfirmDialog(
                        "Reset the key?", "Builds signed with it can't be updated.", Icons.warning, "Reset",
                        onConfirm = { resets++ }, onDismiss = { confirming = false },
                    )
                }
            }
        }
        // getString suspends, so the localized labels are resolved inside runBlocking before any
        // node lookup.
        val (section, back, cancel) = runBlocking {
            Triple(getString(Res.string.settings_files), getString(Res.string.back), getString(Res.string.cancel))
        }
        // The section header shows the same string resource that was passed to pageSection.
        rule.onNodeWithText(section).assertExists()
        rule.onNodeWithText("Settings").assertExists()

        // The back button has no label of its own, so it shows its word.
        rule.onNodeWithText(back).performClick()
        assertEquals(1, backs)

        // The switch starts off because keep starts false; one click must flip both its semantics
        // state and keep.
        rule.onNodeWithText("Keep downloads").assertIsOff().performClick().assertIsOn()
        assertTrue(keep)

        rule.onNodeWithText("Signing key").performClick()
        rule.onNodeWithText("Reset the key?").assertExists()
        // onConfirm only counts, and the test clicks cancel next, so the dialog must still be
        // showing after a confirm.
        rule.onNodeWithText("Reset").performClick()
        assertEquals(1, resets)
        // Cancel goes through onDismiss, which sets confirming to false and takes the dialog out
        // of composition.
        rule.onNodeWithText(cancel).performClick()
        rule.onNodeWithText("Reset the key?").assertDoesNotExist()
    }
}
