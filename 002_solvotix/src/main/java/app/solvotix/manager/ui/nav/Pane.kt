package app.solvotix.manager.ui.nav

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavKey

/** A pane's screen-level role. */
internal enum class Pane { Single, List, Detail }

/** From this window width on, a list route and the detail opened from it show side by side. */
internal val twoPaneWidth = 840.dp

/** The list pane's widest width in two-pane layouts. */
internal val MaxListWidth = 420.dp

/** The pane the current entry is shown in. */
internal val LocalPane = staticCompositionLocalOf { Pane.Single }

/** The route shown in the detail pane beside the current list, or null when there is none. */
val LocalDetailRoute = compositionLocalOf<NavKey?> { null }
