package app.solvotix.manager.ui.components

import androidx.compose.ui.unit.Dp
import app.solvotix.manager.ui.theme.Sizes

/** Minimum height per size; icons stay `iconSm` for Medium, `iconMd` for Touch and Large. */
enum class ButtonSize(internal val height: Dp, internal val icon: Dp) {
    Medium(height = Sizes.buttonMd, icon = Sizes.iconSm),
    /**
     * Touch takes its height from Sizes.touchTarget rather than a button height token.
     */
    Touch(height = Sizes.touchTarget, icon = Sizes.iconMd),
    Large(height = Sizes.buttonLg, icon = Sizes.iconMd),
}
