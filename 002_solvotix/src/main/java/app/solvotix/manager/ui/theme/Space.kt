/*
 * Fixed spacing scale running 2, 4, 8, 12, 16, 24, 32 and 48 dp, plus a separate 96 dp fabGap
 * outside the scale.
 */
package app.solvotix.manager.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spacing steps in ascending order, for gaps and paddings.
 */
object Space {
    val xxs: Dp = 2.dp
    val xs: Dp = 4.dp
    val sm: Dp = 8.dp
    val md: Dp = 12.dp
    val lg: Dp = 16.dp
    val xl: Dp = 24.dp
    val xxl: Dp = 32.dp
    val xxxl: Dp = 48.dp

    /** Room kept free under a list so its last row clears a floating button. */
    val fabGap: Dp = 96.dp
}
