package app.solvotix.manager.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

/**
 * The monospace styles for code, keys, fingerprints and logs.
 */
@Immutable
class ExtendedTypography(
    val monoSmall: TextStyle,
    val monoExtraSmall: TextStyle,
)
