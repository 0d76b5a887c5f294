/*
 * Shows a list pane at a capped width beside a detail pane that fills the remaining width. The
 * list entry is always drawn. The detail slot shows the detail entry, or a placeholder built from
 * the list's route when there is no detail. Composition locals tell each pane's content which pane
 * it sits in, and give the list the current detail route.
 */
package app.solvotix.manager.ui.nav

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.scene.Scene

internal class TwoPaneScene(
    private val list: NavEntry<NavKey>,
    private val detail: NavEntry<NavKey>?,
    override val previousEntries: List<NavEntry<NavKey>>,
    private val placeholder: @Composable (NavKey) -> Unit,
) : Scene<NavKey> {

    /**
     * The key follows the list entry only, so a change of detail alone leaves the scene key
     * unchanged.
     */
    override val key = list.contentKey

    /**
     * A null detail is dropped, so the scene holds one or two entries.
     */
    override val entries = listOfNotNull(list, detail)

    override val content: @Composable () -> Unit = {
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            // Half the available width, capped at MaxListWidth; on a 900dp-wide screen the list
            // gets 450dp unless the cap is smaller.
            val listWidth = minOf(maxWidth / 2, MaxListWidth)

            Row(modifier = Modifier.fillMaxSize()) {
                CompositionLocalProvider(
                    LocalPane provides Pane.List,
                    LocalDetailRoute provides detail?.route,
                ) {
                    Box(modifier = Modifier.width(listWidth).fillMaxHeight()) {
                        list.Content()
                    }
                }

                // The transition is keyed on the detail's content key, so switching details, or
                // going to or from the placeholder, crossfades with a 300 ms fade-in and a 200 ms
                // fade-out.
                AnimatedContent(
                    targetState = detail,
                    contentKey = { it?.contentKey },
                    transitionSpec = {
                        fadeIn(tween(300)) togetherWith fadeOut(tween(200))
                    },
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                ) { entry ->
                    CompositionLocalProvider(LocalPane provides Pane.Detail) {
                        if (entry != null) {
                            entry.Content()
                        } else {
                            placeholder(list.route)
                        }
                    }
                }
            }
        }
    }
}
