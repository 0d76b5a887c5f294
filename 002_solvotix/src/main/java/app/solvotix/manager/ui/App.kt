package app.solvotix.manager.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.onFocusedBoundsChanged
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle

import app.solvotix.manager.AppGraph
import app.solvotix.manager.Notices
import app.solvotix.manager.platform.rememberAppLocale
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.dismiss
import app.solvotix.manager.ui.components.IconButton
import app.solvotix.manager.ui.components.IconButtonStyle
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.nav.AppNavigation
import app.solvotix.manager.ui.theme.Layout
import app.solvotix.manager.ui.theme.Motion
import app.solvotix.manager.ui.theme.Radius
import app.solvotix.manager.ui.theme.SolvotixColors
import app.solvotix.manager.ui.theme.SolvotixTheme
import app.solvotix.manager.ui.theme.Sizes
import app.solvotix.manager.ui.theme.Space

import kotlinx.coroutines.delay

import org.jetbrains.compose.resources.stringResource

/**
 * How long a notice stays up before it is dismissed automatically, in milliseconds.
 */
private const val NoticeMillis = 6_000L

/// Transient status notices. [SolvotixApp] provides the graph's instance, so
/// screens read it like they read the theme rather than having the graph
/// threaded through to them.
val LocalNotices = staticCompositionLocalOf<Notices> {
    // Reading LocalNotices anywhere outside SolvotixApp throws.
    error("Notices are provided by SolvotixApp")
}

@Composable
fun SolvotixApp(graph: AppGraph, colors: SolvotixColors) {
    val focusManager = LocalFocusManager.current
    // Tells the update checks each time the app reaches the foreground.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // repeatOnLifecycle starts the block each time the lifecycle reaches STARTED and cancels it on
    // STOP, so onForeground runs once per return to the foreground. A new graph or lifecycle
    // restarts the effect.
    LaunchedEffect(graph, lifecycle) {
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            graph.updateChecks.onForeground()
        }
    }
    // Follows the settings rather than reading them once.
    val settings by graph.settings.settings.collectAsStateWithLifecycle()
    // Follows the language setting as it changes.
    val locale = rememberAppLocale(language = settings.language)
    CompositionLocalProvider(LocalNotices provides graph.notices) {
        SolvotixTheme(colors) {
            // Null while nothing holds focus, which makes the tap handler do nothing.
            var focusedBounds by remember { mutableStateOf<Rect?>(null) }
            Box(
                Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.surface)
                    // A tap outside the currently focused element clears
                    // focus instead of leaving it stuck there. Read in the
                    // Initial pass, so the handler sees the tap before the
                    // children below it do. Taps inside the focused
                    // element's bounds, or while nothing is focused, are
                    // left alone.
                    .onFocusedBoundsChanged { focusedBounds = it?.boundsInRoot() }
                    .pointerInput(focusManager) {
                        awaitEachGesture {
                            // Counts downs that something else already consumed. Nothing here
                            // consumes any change, so the children below still receive the tap.
                            val down = awaitFirstDown(
                                requireUnconsumed = false,
                                pass = PointerEventPass.Initial,
                            )
                            val bounds = focusedBounds
                            // Bounds are read once at the down, so focus moving later in the same
                            // gesture does not change the decision.
                            if (bounds == null || bounds.contains(down.position)) return@awaitEachGesture
                            // Waits until every pointer is up, then clears
                            // focus if one of them was lifted.
                            while (true) {
                                // If the final event lifts no pointer, focus is kept.
                                val event = awaitPointerEvent(pass = PointerEventPass.Initial)
                                val allUp = event.changes.all { !it.pressed }
                                if (allUp) {
                                    // changedToUp is false for a change that was already consumed.
                                    if (event.changes.any { it.changedToUp() }) {
                                        focusManager.clearFocus()
                                    }
                                    break
                                }
                            }
                        }
                    }
            ) {
                AppNavigation(graph, locale)
                // Placed after the navigation so the Box draws it on top of every screen.
                NoticeHost(graph.notices, Modifier.align(Alignment.BottomCenter))
            }
        }
    }
}

/// One shared overlay for transient notices, placed above the whole nav
/// graph so it reaches every screen. Fed by [notices].
@Composable
private fun NoticeHost(notices: Notices, modifier: Modifier) {
    val posted by notices.posted.collectAsStateWithLifecycle()
    // Transient notices auto-dismiss after 6s and also carry a close
    // button. Keyed on the notice itself, so a fresh one restarts the
    // timer rather than inheriting the old one's remainder.
    LaunchedEffect(posted) {
        // Captures the notice this effect waited for, so dismiss is handed that notice and not
        // whatever is posted when the delay ends.
        val current = posted ?: return@LaunchedEffect
        delay(NoticeMillis)
        notices.dismiss(current)
    }
    val visible = posted != null
    // Enters and leaves over half of its own height. For example, a 48dp notice moves 24dp while
    // it fades.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier
            .windowInsetsPadding(WindowInsets.navigationBars)
            // Kept clear of the screen margins and above the search bar.
            .padding(start = Layout.margin, end = Layout.margin, bottom = Sizes.searchBar + Space.xxxl),
        enter = fadeIn(tween(200)) +
            slideInVertically(
                animationSpec = tween(300, easing = Motion.emphasizedDecelerate),
                initialOffsetY = { it / 2 },
            ),
        exit = fadeOut(tween(200)) +
            slideOutVertically(
                animationSpec = tween(200, easing = Motion.emphasizedAccelerate),
                targetOffsetY = { it / 2 },
            ),
    ) {
        // The content lambda can still run while the exit animation plays, after posted has turned
        // null, so it reads posted again and draws nothing rather than use a null notice.
        val shown = posted ?: return@AnimatedVisibility
        Surface(
            modifier = Modifier.widthIn(max = 560.dp),
            shape = RoundedCornerShape(Radius.xs),
            color = MaterialTheme.colorScheme.inverseSurface,
            contentColor = MaterialTheme.colorScheme.inverseOnSurface,
        ) {
            Row(
                Modifier.padding(start = Space.lg, end = Space.xs),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(Space.sm),
            ) {
                // Weight without fill lets a long text wrap inside the 560dp limit while the close
                // button keeps its size. A short text stays at its own width.
                Text(
                    text = shown.notice.text(),
                    modifier = Modifier.weight(1f, fill = false).padding(vertical = Space.md + Space.xxs),
                    style = MaterialTheme.typography.bodyMedium,
                )
                // Close button in the inverse style, matching the surface.
                IconButton(
                    Icons.close,
                    contentDescription = stringResource(Res.string.dismiss),
                    onClick = { notices.dismiss(shown) },
                    style = IconButtonStyle.Inverse,
                )
            }
        }
    }
}
