/*
 * Turns an optional language tag into a Locale, or falls back to the startup default, and sets it
 * as the JVM-wide default.
 */
package app.solvotix.manager.platform

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.util.Locale

/**
 * This is read once, before any setDefault call here, so a null language restores the original
 * locale.
 */
private val deviceLocale: Locale = Locale.getDefault()

@Composable
fun rememberAppLocale(language: String?): Locale =
    remember(language) {
        val locale = language?.let(Locale::forLanguageTag) ?: deviceLocale
        Locale.setDefault(locale)
        locale
    }
