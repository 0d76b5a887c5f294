/*
 * Fixed dp stroke widths shared across the UI, from 2 dp for thick outlines up to 6 dp for
 * indicators.
 */
package app.solvotix.manager.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Stroke widths of outlines and rings.
 */
object Borders {
    val thick: Dp = 2.dp
    val ring: Dp = 4.dp
    val indicator: Dp = 6.dp
}
