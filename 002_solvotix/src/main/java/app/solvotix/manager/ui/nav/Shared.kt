package app.solvotix.manager.ui.nav

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.BoundsTransform
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.navigation3.ui.LocalNavAnimatedContentScope
import app.solvotix.manager.ui.theme.Radius

/**
 * The [SharedTransitionScope] for the shared* helpers below. Null when none is
 * provided, in which case the helpers leave the modifier unchanged.
 */
val LocalSharedTransitionScope = staticCompositionLocalOf<SharedTransitionScope?> { null }

/** Bounds transform that runs every shared-bounds morph on the spatial expressive spring. */
private val containerBoundsTransform: BoundsTransform = { _, _ -> spatialExpressiveSpring() }

/** Corner radius of the opened container before it enters and after it exits. */
private val MorphCorner = 40.dp

/** Slightly bouncy spring for movement and size changes. */
fun <T> spatialExpressiveSpring(): SpringSpec<T> = spring(dampingRatio = 0.8f, stiffness = 380f)

/** Non-bouncy, stiff spring for effects such as fades. */
fun <T> nonSpatialExpressiveSpring(): SpringSpec<T> = spring(dampingRatio = 1f, stiffness = 1600f)

/**
 * Container-transform the app card onto the top of the detail screen.
 * - [ContainerEnd.Opener] (rest-list card) is clipped to the card's own [shape]
 *   and is only enabled while its transition is at or heading to PostExit.
 * - [ContainerEnd.Opened] (detail top) is always enabled and is clipped to a
 *   rounded rect whose corner animates between [MorphCorner] (PreEnter/PostExit)
 *   and [Radius.xl] (Visible).
 * Both fill the width (scale-to-bounds), top-anchored.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun Modifier.sharedContainer(key: String, shape: Shape, end: ContainerEnd): Modifier =
    shared(key, end) { sharedScope, state, visibility ->
        val corner by visibility.transition.animateDp(label = "containerCorner") { enterExit ->
            when (enterExit) {
                // The opened end shows Radius.xl only while fully visible; before entering and
                // after exiting it keeps the 40 dp MorphCorner, so the corner animates during the
                // morph.
                EnterExitState.Visible -> Radius.xl
                EnterExitState.PreEnter, EnterExitState.PostExit -> MorphCorner
            }
        }
        with(sharedScope) {
            // Bounds are scaled to fill the width from the top, so mismatched heights crop at the
            // bottom instead of stretching.
            sharedBounds(
                sharedContentState = state,
                animatedVisibilityScope = visibility,
                enter = fadeIn(nonSpatialExpressiveSpring()),
                exit = fadeOut(nonSpatialExpressiveSpring()),
                boundsTransform = containerBoundsTransform,
                resizeMode = SharedTransitionScope.ResizeMode.scaleToBounds(
                    ContentScale.FillWidth,
                    Alignment.TopCenter,
                ),
                // The opened end clips to the animated corner; the opener keeps its own shape.
                clipInOverlayDuringTransition = OverlayClip(
                    if (end == ContainerEnd.Opened) RoundedCornerShape(corner) else shape,
                ),
            )
        }
    }

/** Icon morph as a shared element, clipped to a circle and drawn above other overlay content. */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun Modifier.sharedIcon(key: String, end: ContainerEnd): Modifier =
    shared(key, end) { sharedScope, state, visibility ->
        with(sharedScope) {
            // A zIndexInOverlay of 1 keeps the icon drawn over container overlays that use the
            // default index, so the moving card never covers it.
            sharedElement(
                sharedContentState = state,
                animatedVisibilityScope = visibility,
                boundsTransform = containerBoundsTransform,
                zIndexInOverlay = 1f,
                clipInOverlayDuringTransition = OverlayClip(CircleShape),
            )
        }
    }

/** Super-stiff spring (stiffness above the default), used only so text swaps snap rather than ease. */
private fun <T> textSwapSpring() = spring<T>(Spring.DampingRatioNoBouncy, 6000f)

/**
 * Text swap via shared bounds: old and new text cross-fade on [textSwapSpring],
 * scaled to fill the width and anchored top-start.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun Modifier.sharedText(key: String, end: ContainerEnd): Modifier =
    shared(key, end) { sharedScope, state, visibility ->
        with(sharedScope) {
            // Only the fades use the stiff text spring; the bounds still move on the shared
            // spatial spring, so text keeps pace with its container while the swap itself snaps.
            sharedBounds(
                sharedContentState = state,
                animatedVisibilityScope = visibility,
                enter = fadeIn(textSwapSpring()),
                exit = fadeOut(textSwapSpring()),
                boundsTransform = containerBoundsTransform,
                resizeMode = SharedTransitionScope.ResizeMode.scaleToBounds(
                    ContentScale.FillWidth,
                    Alignment.TopStart,
                ),
            )
        }
    }

/**
 * The recurring shared-element shape: both scopes available, enable [end], hand
 * the resolved state + visibility scopes to [block]. No-ops to identity when
 * either scope is missing.
 */
@Composable
private fun Modifier.shared(
    key: String,
    end: ContainerEnd,
    block: @Composable (SharedTransitionScope, SharedTransitionScope.SharedContentState, AnimatedVisibilityScope) -> Modifier,
): Modifier {
    // Without a shared transition scope, or outside a navigation animation, every helper returns
    // the modifier unchanged rather than failing.
    val sharedScope = LocalSharedTransitionScope.current ?: return this
    val visibility = LocalNavAnimatedContentScope.current ?: return this
    // Recreated only when the visibility scope or the end changes.
    val config = remember(visibility, end) {
        // The getter reads the transition state on every query, so one remembered config follows
        // the whole transition without being rebuilt per frame.
        object : SharedTransitionScope.SharedContentConfig {
            override val SharedTransitionScope.SharedContentState.isEnabled: Boolean
                get() = when (end) {
                    ContainerEnd.Opened -> true
                    // The opener takes part only when its current or target state is PostExit,
                    // that is, while the list is leaving. When the list is coming back, neither
                    // state is PostExit, so the card stays out of the match.
                    ContainerEnd.Opener -> setOf(
                        visibility.transition.currentState,
                        visibility.transition.targetState,
                    ).contains(EnterExitState.PostExit)
                }
        }
    }
    // Both ends must pass the same key; a card and a detail top with different keys never pair up.
    return block(sharedScope, sharedScope.rememberSharedContentState(key = key, config = config), visibility)
}
