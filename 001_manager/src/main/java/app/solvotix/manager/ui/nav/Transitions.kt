package app.solvotix.manager.ui.nav

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.navigation3.ui.NavDisplay

import app.solvotix.manager.ui.theme.Motion

private const val FadeThroughShare = 35

/**
 * Crossfade morph pair driven by the non-spatial expressive spring.
 */
private val Morph: ContentTransform =
    fadeIn(nonSpatialExpressiveSpring()) togetherWith
        /**
         * Both fades use the same spec and togetherWith runs them at once, so the old screen fades
         * out while the new one fades in. This one value is reused by push, pop and predictive
         * pop, so a change here alters all three.
         */
        fadeOut(nonSpatialExpressiveSpring())

/** Crossfade used for push, pop and predictive pop. */
val containerTransition: Map<String, Any> =
    NavDisplay.transitionSpec { Morph } +
        NavDisplay.popTransitionSpec { Morph } +
        // Predictive back previews the same crossfade.
        NavDisplay.predictivePopTransitionSpec { _ -> Morph }

/**
 * Material shared-axis horizontal transition. The incoming screen slides in from
 * an offset of [slide] while the outgoing one slides out to -[slide]; the fade-in
 * is delayed until the 105ms fade-out has finished.
 */
fun sharedAxis(slide: Int): ContentTransform =
    (
        slideInHorizontally(tween(300, easing = Motion.emphasized)) { slide } +
            fadeIn(tween(195, 105, Motion.emphasizedDecelerate))
    ) togetherWith (
        slideOutHorizontally(tween(300, easing = Motion.emphasized)) { -slide } +
            fadeOut(tween(105, easing = Motion.emphasizedAccelerate))
        )
