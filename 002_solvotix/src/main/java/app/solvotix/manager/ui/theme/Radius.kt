/*
 * Fixed corner radii, 4 to 28 dp, feeding each Material shape size.
 */
package app.solvotix.manager.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object Radius {
    val xs: Dp = 4.dp
    val sm: Dp = 8.dp
    val md: Dp = 12.dp
    val lg: Dp = 16.dp
    val xl: Dp = 28.dp
}
