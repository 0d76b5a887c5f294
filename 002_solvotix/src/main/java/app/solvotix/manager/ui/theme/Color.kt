/*
 * Defines the light and dark Material color schemes and, for each one, a matching set of extra
 * colors that the Material roles do not cover. Several extra colors are taken from their scheme's
 * own roles, so the halos and the logo stay in step when a scheme color changes.
 * wallpaperExtendedColors builds the extra set for a wallpaper scheme instead. Composables read
 * whichever set is provided through localExtendedColors.
 */
package app.solvotix.manager.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver

/**
 * Colors the Material scheme has no role for: the warning tone, the glows behind a run's
 * verdict ring, and the two parts of the logo.
 */
@Immutable
class ExtendedColors(
    val warning: Color,
    val haloSuccess: Color,
    val haloWarning: Color,
    val haloFailure: Color,
    val logoOriginal: Color,
    val logoPatch: Color,
)

/**
 * Roles not passed here keep lightColorScheme's defaults.
 */
val lightColors: ColorScheme = lightColorScheme(
    primary = Color(0xFF006A60),
    onPrimary = Color(0xFFFFFFFF),
    primaryContainer = Color(0xFF9EF2E4),
    onPrimaryContainer = Color(0xFF00201C),
    secondary = Color(0xFF4A635F),
    onSecondary = Color(0xFFFFFFFF),
    secondaryContainer = Color(0xFFCCE8E2),
    onSecondaryContainer = Color(0xFF05201C),
    tertiary = Color(0xFF456179),
    onTertiary = Color(0xFFFFFFFF),
    tertiaryContainer = Color(0xFFCCE5FF),
    onTertiaryContainer = Color(0xFF001E31),
    error = Color(0xFFBA1A1A),
    onError = Color(0xFFFFFFFF),
    errorContainer = Color(0xFFFFDAD6),
    onErrorContainer = Color(0xFF410002),
    background = Color(0xFFF4FBF8),
    onBackground = Color(0xFF161D1C),
    surface = Color(0xFFF4FBF8),
    onSurface = Color(0xFF161D1C),
    surfaceVariant = Color(0xFFDAE5E1),
    onSurfaceVariant = Color(0xFF3F4947),
    outline = Color(0xFF6F7977),
    outlineVariant = Color(0xFFBEC9C6),
    inverseSurface = Color(0xFF2B3230),
    inverseOnSurface = Color(0xFFECF2EF),
    inversePrimary = Color(0xFF82D5C8),
    surfaceContainerLowest = Color(0xFFFFFFFF),
    surfaceContainerLow = Color(0xFFEEF5F2),
    surfaceContainer = Color(0xFFE8EFEC),
    surfaceContainerHigh = Color(0xFFE3EAE7),
    surfaceContainerHighest = Color(0xFFDDE4E1),
)

/**
 * Pairs with lightColors: each scheme's inversePrimary is the other's primary.
 */
val darkColors: ColorScheme = darkColorScheme(
    primary = Color(0xFF82D5C8),
    onPrimary = Color(0xFF003731),
    primaryContainer = Color(0xFF005048),
    onPrimaryContainer = Color(0xFF9EF2E4),
    secondary = Color(0xFFB1CCC6),
    onSecondary = Color(0xFF1C3531),
    secondaryContainer = Color(0xFF334B47),
    onSecondaryContainer = Color(0xFFCCE8E2),
    tertiary = Color(0xFFADCAE5),
    onTertiary = Color(0xFF153349),
    tertiaryContainer = Color(0xFF2D4960),
    onTertiaryContainer = Color(0xFFCCE5FF),
    error = Color(0xFFFFB4AB),
    onError = Color(0xFF690005),
    errorContainer = Color(0xFF93000A),
    onErrorContainer = Color(0xFFFFDAD6),
    background = Color(0xFF0E1513),
    onBackground = Color(0xFFDDE4E1),
    surface = Color(0xFF0E1513),
    onSurface = Color(0xFFDDE4E1),
    surfaceVariant = Color(0xFF3F4947),
    onSurfaceVariant = Color(0xFFBEC9C6),
    outline = Color(0xFF899390),
    outlineVariant = Color(0xFF3F4947),
    inverseSurface = Color(0xFFDDE4E1),
    inverseOnSurface = Color(0xFF2B3230),
    inversePrimary = Color(0xFF006A60),
    surfaceContainerLowest = Color(0xFF090F0E),
    surfaceContainerLow = Color(0xFF161D1C),
    surfaceContainer = Color(0xFF1A2120),
    surfaceContainerHigh = Color(0xFF252B2A),
    surfaceContainerHighest = Color(0xFF2F3635),
)

/**
 * Reads lightColors' roles, so it has to stay declared after lightColors, because top-level
 * properties in a file are initialized in textual order. warning and haloWarning share one value.
 */
val lightExtendedColors = ExtendedColors(
    warning = Color(0xFF8A5100),
    haloSuccess = lightColors.primary,
    haloWarning = Color(0xFF8A5100),
    haloFailure = lightColors.error,
    logoOriginal = Color(0xFF3F4947),
    logoPatch = lightColors.primary,
)

/**
 * Built from darkColors in the same way, and declared after it for the same reason.
 */
val darkExtendedColors = ExtendedColors(
    warning = Color(0xFFFFB870),
    haloSuccess = darkColors.primary,
    haloWarning = Color(0xFFFFB870),
    haloFailure = darkColors.error,
    logoOriginal = Color(0xFFDDE4E1),
    logoPatch = darkColors.primary,
)

/**
 * Extended colors that follow a wallpaper [scheme]: the halos and the logo's patch part take the
 * scheme's own roles, and the warning is the static one nudged toward the scheme's surface.
 */
fun wallpaperExtendedColors(scheme: ColorScheme, dark: Boolean): ExtendedColors {
    // base supplies only the static warning tone; every other color follows the wallpaper scheme.
    val base = if (dark) darkExtendedColors else lightExtendedColors
    // Example: the warning at 90% alpha over an opaque surface keeps 90% of the warning and takes
    // 10% from the surface, and it comes out opaque (0.9 + 1 × 0.1 = 1).
    val warning = base.warning.copy(alpha = 0.9f).compositeOver(scheme.surface)
    return ExtendedColors(
        warning = warning,
        haloSuccess = scheme.primary,
        haloWarning = warning,
        haloFailure = scheme.error,
        logoOriginal = scheme.onSurfaceVariant,
        logoPatch = scheme.primary,
    )
}

/**
 * Static local: providing a new value recomposes everything under the provider. Read without a
 * provider, it gives the dark set.
 */
internal val localExtendedColors = staticCompositionLocalOf { darkExtendedColors }

