/*
 * Wraps each navigation entry's content in a Box that checks whether the animated content scope's
 * transition is heading to PostExit. While it is, the Box's pointer input handler calls
 * consumeAll, and propagateMinConstraints passes the Box's minimum size on to the content.
 */
package app.solvotix.manager.ui.nav

import androidx.compose.animation.EnterExitState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.ui.LocalNavAnimatedContentScope

/** Draws an entry and swallows all pointer input while the entry is exiting. */
@Suppress("ktlint:standard:function-naming")
val blockInputWhileExiting: @Composable (NavEntry<NavKey>) -> Unit =
    {
        val scope = LocalNavAnimatedContentScope.current
        val exiting = scope.transition.targetState == EnterExitState.PostExit
        Box(
            modifier =
                Modifier.pointerInput(exiting) {
                    // The handler is keyed on exiting, so it restarts whenever that flag flips.
                    // When the flag is false, it does nothing.
                    if (exiting) consumeAll()
                },
            propagateMinConstraints = true,
        ) { it.Content() }
    }
