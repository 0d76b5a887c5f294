/*
 * Shared trailing-slot lambda drawing a Chevron for settings rows.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.runtime.Composable

import app.solvotix.manager.ui.components.Chevron

internal val settingsChevronTrailing: @Composable () -> Unit =
    {
        Chevron()
    }
