/*
 * Fixed dp constants only; changing one moves the edges of every page that reads it.
 */
package app.solvotix.manager.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Horizontal page margins.
 */
object Layout {
    val margin: Dp = 16.dp

    /** The home list sits a little further in than the other pages. */
    val marginHome: Dp = 20.dp
}
