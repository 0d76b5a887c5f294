package app.solvotix.manager.ui.nav

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.navigation3.runtime.NavEntryDecorator
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.ui.NavDisplay

import app.solvotix.manager.ui.theme.Motion

/** Percentage of the shared-axis duration spent fading out the old screen. */
private const val FadeThroughShare = 35

/** Crossfade between two surfaces on the non-spatial expressive spring. */
private val Morph: ContentTransform =
    fadeIn(nonSpatialExpressiveSpring()) togetherWith fadeOut(nonSpatialExpressiveSpring())

/** Crossfades between destinations on push, pop and predictive pop. */
val ContainerTransition: Map<String, Any> =
    NavDisplay.transitionSpec { Morph } +
        NavDisplay.popTransitionSpec { Morph } +
        NavDisplay.predictivePopTransitionSpec { Morph }

/** Swallows pointer input on an entry for its first ten frames. */
val ExitingPageInputBlock =
    NavEntryDecorator<NavKey> {
        var frames by remember { mutableIntStateOf(0) }
        // The overlay disappears on the recomposition after the count reaches 10.
        val block = frames < 10
        // Counts one per frame until the count reaches 10, then the loop ends.
        LaunchedEffect(Unit) { while (frames < 10) { withFrameNanos { }; frames++ } }
        if (block) Box(Modifier.fillMaxSize().pointerInput(Unit) { consumeAll() })
        it.Content()
    }

/** Consumes every pointer change in the initial pass, forever. */
internal suspend fun PointerInputScope.consumeAll() {
    awaitPointerEventScope {
        // Consumes in the Initial pass, before handlers that read the Main pass see these changes.
        // The loop never ends, so blocking stops only when the overlay leaves composition.
        while (true) awaitPointerEvent(PointerEventPass.Initial).changes.forEach { it.consume() }
    }
}

/**
 * Shared-axis (x) transition: slide and fade together, with the enter fade delayed behind
 * the exit fade. [slide] sets the direction: the new screen enters from that offset and the
 * old one leaves towards its negation.
 */
fun sharedAxis(slide: Int): ContentTransform {
    // The enter fade lasts 195 ms after a 105 ms delay (300 * 0.65 = 195, 300 - 195 = 105), so it
    // also ends at 300 ms.
    val enter = tween<Float>((300 * 0.65f).toInt(), 300 - (300 * 0.65f).toInt(), Motion.emphasizedDecelerate)
    // The exit fade lasts 105 ms, so the old screen is fully faded out just as the new one starts
    // fading in.
    val exit = tween<Float>((300 * 0.35f).toInt(), easing = Motion.emphasizedAccelerate)
    return (
        slideInHorizontally(tween(300, easing = Motion.emphasized)) { slide } +
            fadeIn(enter)
    ) togetherWith
        (
            slideOutHorizontally(tween(300, easing = Motion.emphasized)) { -slide } +
                fadeOut(exit)
        )
}
