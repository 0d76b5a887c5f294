package app.solvotix.manager.ui.settings

import androidx.compose.runtime.Composable
import app.solvotix.manager.ui.components.Chevron

internal object ComposableSingletonsSettingsAppearanceKt {
    val lambdaChevron: @Composable () -> Unit =
        { Chevron() }

    /**
     * Same content as lambdaChevron, yet a distinct instance with its own identity.
     */
    val lambdaChevron2: @Composable () -> Unit =
        { Chevron() }
}
