/*
 * Fixed dp sizes grouped by use: icons, app icons per screen, buttons and touch targets, and two
 * progress rings, the result ring being the larger.
 */
package app.solvotix.manager.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Fixed sizes of icons, app icons, buttons and progress rings.
 */
object Sizes {
    val iconSm: Dp = 20.dp
    val iconMd: Dp = 24.dp

    val appIconSm: Dp = 40.dp
    val appIconLg: Dp = 48.dp
    val appIconXl: Dp = 72.dp
    val appIconPatching: Dp = 64.dp
    val appIconHero: Dp = 88.dp

    val buttonMd: Dp = 40.dp
    val buttonLg: Dp = 56.dp
    val touchTarget: Dp = 48.dp
    val searchBar: Dp = 56.dp

    val progressPatching: Dp = 112.dp
    val progressResult: Dp = 128.dp
}
