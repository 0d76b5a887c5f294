/*
 * Builds the app theme: solvotixColors picks one color set, and SolvotixTheme installs it with
 * shared shapes and typography. Extended colors and extended typography travel through composition
 * locals, and the MaterialTheme extension getters read back whatever the nearest SolvotixTheme
 * provided.
 */
package app.solvotix.manager.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Maps each Radius step onto the matching Material shape slot, extraSmall at 4dp up to extraLarge
 * at 28dp.
 */
private val SolvotixShapes = Shapes(
    extraSmall = RoundedCornerShape(Radius.xs),
    small = RoundedCornerShape(Radius.sm),
    medium = RoundedCornerShape(Radius.md),
    large = RoundedCornerShape(Radius.lg),
    extraLarge = RoundedCornerShape(Radius.xl),
)

// Prefers the wallpaper-based scheme when dynamic color is on and available,
// otherwise falls back to the static dark or light palette.
@Composable
internal fun solvotixColors(dark: Boolean, dynamicColor: Boolean): SolvotixColors {
    // A null result, even with dynamicColor on, drops through to the static palettes below.
    val wallpaper = if (dynamicColor) {
        dynamicColorScheme(dark)
    } else null
    return if (wallpaper != null) {
        // The extended colors get the same scheme and dark flag, so they follow the wallpaper
        // colors.
        SolvotixColors(wallpaper, wallpaperExtendedColors(wallpaper, dark))
    } else if (dark) {
        SolvotixColors(darkColors, darkExtendedColors)
    } else {
        SolvotixColors(lightColors, lightExtendedColors)
    }
}

@Composable
fun SolvotixTheme(
    colors: SolvotixColors,
    content: @Composable () -> Unit,
) {
    // These locals wrap MaterialTheme, so both content and the theme's own children can read them.
    CompositionLocalProvider(
        localExtendedColors provides colors.extended,
        localExtendedTypography provides solvotixExtendedTypography(),
    ) {
        MaterialTheme(
            colorScheme = colors.scheme,
            typography = solvotixTypography(),
            shapes = SolvotixShapes,
        ) {
            // Default any bare Text to a readable on-surface color
            CompositionLocalProvider(LocalContentColor provides colors.scheme.onSurface) {
                content()
            }
        }
    }
}

/**
 * Resolves to the colors passed to the nearest enclosing SolvotixTheme.
 */
val MaterialTheme.extendedColors: ExtendedColors
    @Composable
    @ReadOnlyComposable
    get() = localExtendedColors.current

val MaterialTheme.extendedTypography: ExtendedTypography
    /**
     * ReadOnlyComposable lets this getter read the local without creating a group, as
     * extendedColors does.
     */
    @Composable
    @ReadOnlyComposable
    get() = localExtendedTypography.current
