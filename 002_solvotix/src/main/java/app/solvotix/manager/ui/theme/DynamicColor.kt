package app.solvotix.manager.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable

/**
 * Wallpaper-based colors come from the system's wallpaper palette, which a desktop JVM has no
 * way to read, so they are never offered here.
 */
val dynamicColorAvailable: Boolean = false

/** The wallpaper scheme, or null when there is none; see [dynamicColorAvailable]. */
@Composable
fun dynamicColorScheme(dark: Boolean): ColorScheme? = null
