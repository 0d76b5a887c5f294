/*
 * Pairs a Material color scheme with its extended colors for SolvotixTheme.
 */
package app.solvotix.manager.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Immutable

@Immutable
class SolvotixColors(
    val scheme: ColorScheme,
    val extended: ExtendedColors,
)
