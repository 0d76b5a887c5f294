package app.solvotix.manager.ui.nav

import androidx.compose.runtime.Composable
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.scene.Scene
import androidx.navigation3.scene.SceneStrategy
import androidx.navigation3.scene.SceneStrategyScope

/**
 * Presents an (optional) `list` pane beside a `detail` pane.
 *
 * When the top entry is a detail and the entry just below it is a list, both panes are rendered
 * side by side via [TwoPaneScene]. A lone list pane also composes a scene with only `list` set
 * (the detail placeholder fills the other pane); any other top entry composes nothing and is left
 * to other strategies.
 */
class TwoPaneStrategy(
    private val placeholder: @Composable (NavKey) -> Unit,
) : SceneStrategy<NavKey> {

    override fun SceneStrategyScope<NavKey>.calculateScene(
        entries: List<NavEntry<NavKey>>,
    ): Scene<NavKey>? {
        // entries must be non-empty; last() throws NoSuchElementException on an empty list.
        val last = entries.last()
        // With one entry the index is -1, so under is null and no pair forms.
        val under = entries.getOrNull(entries.lastIndex - 1)
        val lastRoles = last.roles
        if (lastRoles?.detail == true && under?.roles?.list == true) {
            // previousEntries drops only the detail, so going back leaves the list on top.
            return TwoPaneScene(
                list = under,
                detail = last,
                previousEntries = entries.dropLast(1),
                placeholder = placeholder,
            )
        }
        if (lastRoles?.list == true) {
            return TwoPaneScene(
                list = last,
                detail = null,
                previousEntries = entries.dropLast(1),
                placeholder = placeholder,
            )
        }
        // A detail without a list beneath it, or an entry without roles, ends here.
        return null
    }
}
