package app.solvotix.manager.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.sp

import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.inter_medium
import app.solvotix.manager.resources.inter_regular
import app.solvotix.manager.resources.inter_semibold
import app.solvotix.manager.resources.jetbrains_mono_regular

import org.jetbrains.compose.resources.Font

// Every style overrides BOTH lineHeight AND lineHeightStyle. Center alignment
// with no trim places the glyphs evenly inside each style's line height instead
// of depending on the font's own ascent/descent metrics.
private val EvenLeading = LineHeightStyle(
    alignment = LineHeightStyle.Alignment.Center,
    trim = LineHeightStyle.Trim.None,
)

// Single source of the M3 type scale. Every style overrides BOTH lineHeight
// AND lineHeightStyle (see file-top note).
@Composable
internal fun solvotixTypography(): Typography {
    // Inter: Normal/Medium for body+label, SemiBold for the display, headline
    // and title styles.
    val inter = FontFamily(
        Font(Res.font.inter_regular, FontWeight.Normal),
        Font(Res.font.inter_medium, FontWeight.Medium),
        Font(Res.font.inter_semibold, FontWeight.SemiBold),
    )

    // Keyed on the font family so the Typography is rebuilt only when the resolved fonts change,
    // not on every recomposition.
    return remember(inter) {
        Typography(
            displayLarge = style(inter, 57, 64, FontWeight.SemiBold, -1.42),
            displayMedium = style(inter, 45, 52, FontWeight.SemiBold, -1.12),
            displaySmall = style(inter, 36, 44, FontWeight.SemiBold, -0.9),
            headlineLarge = style(inter, 32, 40, FontWeight.SemiBold, -0.8),
            headlineMedium = style(inter, 28, 36, FontWeight.SemiBold, -0.7),
            headlineSmall = style(inter, 24, 32, FontWeight.SemiBold, -0.48),
            titleLarge = style(inter, 22, 28, FontWeight.SemiBold, -0.22),
            titleMedium = style(inter, 16, 24, FontWeight.SemiBold),
            titleSmall = style(inter, 14, 20, FontWeight.Medium),
            bodyLarge = style(inter, 16, 24, FontWeight.Normal),
            bodyMedium = style(inter, 14, 20, FontWeight.Normal),
            bodySmall = style(inter, 12, 16, FontWeight.Normal),
            labelLarge = style(inter, 14, 20, FontWeight.Medium),
            labelMedium = style(inter, 12, 16, FontWeight.Medium),
            labelSmall = style(inter, 11, 16, FontWeight.Medium),
        )
    }
}

/**
 * Tracking is passed in sp, not em, so it stays fixed rather than scaling with size; the 0.0
 * default gives 0.sp. For example, displayLarge is 57sp text on a 64sp line with -1.42sp tracking.
 */
private fun style(
    inter: FontFamily,
    size: Int,
    lineHeight: Int,
    weight: FontWeight,
    tracking: Double = 0.0,
) = TextStyle(
    fontFamily = inter,
    fontWeight = weight,
    fontSize = size.sp,
    lineHeight = lineHeight.sp,
    lineHeightStyle = EvenLeading,
    letterSpacing = tracking.sp,
)

/**
 * Without a provider, monoSmall and monoExtraSmall read TextStyle.Default, so code text renders without the
 * monospace family or EvenLeading.
 */
internal val localExtendedTypography = staticCompositionLocalOf {
    ExtendedTypography(monoSmall = TextStyle.Default, monoExtraSmall = TextStyle.Default)
}

/**
 * The resources Font() call is composable, so the families here and in solvotixTypography are built
 * inside composables rather than as top-level vals.
 */
@Composable
internal fun solvotixExtendedTypography(): ExtendedTypography {
    // Monospace (JetBrains Mono, regular only) confined to the code styles.
    val mono = FontFamily(Font(Res.font.jetbrains_mono_regular, FontWeight.Normal))
    // Keyed on the family for the same reason as solvotixTypography.
    return remember(mono) {
        ExtendedTypography(
            monoSmall = TextStyle(
                fontFamily = mono,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                lineHeightStyle = EvenLeading,
            ),
            monoExtraSmall = TextStyle(
                fontFamily = mono,
                fontSize = 12.sp,
                lineHeight = 16.sp,
                lineHeightStyle = EvenLeading,
            ),
        )
    }
}
