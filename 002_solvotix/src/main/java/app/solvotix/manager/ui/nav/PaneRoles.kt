package app.solvotix.manager.ui.nav

import androidx.navigation3.runtime.NavKey

/**
 * Which pane roles a route holds; a route can be both a list and a detail. Carried as NavEntry
 * metadata under [PaneRolesKey].
 */
internal data class PaneRoles(
    val route: NavKey,
    val list: Boolean,
    val detail: Boolean,
)
