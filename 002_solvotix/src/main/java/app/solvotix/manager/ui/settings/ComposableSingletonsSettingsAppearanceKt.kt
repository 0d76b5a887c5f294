/*
 * Keeps one shared, module-internal composable lambda whose only work is drawing a Chevron.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.runtime.Composable
import app.solvotix.manager.ui.components.Chevron

internal object ComposableSingletonsSettingsAppearanceKt {
    val lambdaChevron: @Composable () -> Unit =
        { Chevron() }
}
