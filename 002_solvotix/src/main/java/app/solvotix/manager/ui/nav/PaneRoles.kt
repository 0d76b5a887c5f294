package app.solvotix.manager.ui.nav

import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.get
import androidx.navigation3.runtime.metadata

/**
 * Which pane roles a route holds; a route can be both a list and a detail. Carried as NavEntry
 * metadata under [PaneRolesKey].
 */
internal data class PaneRoles(
    val route: NavKey,
    val list: Boolean,
    val detail: Boolean,
)

/** Pane roles of [route], carried as entry metadata for [TwoPaneStrategy]. */
internal fun paneRoles(route: NavKey, list: Boolean = false, detail: Boolean = false): Map<String, Any> =
    metadata { put(PaneRolesKey, PaneRoles(route, list, detail)) }

/** The pane roles an entry was registered with, or null for a single-pane entry. */
internal val NavEntry<NavKey>.roles: PaneRoles? get() = metadata[PaneRolesKey]

/** The route of an entry that carries pane roles. */
internal val NavEntry<NavKey>.route: NavKey get() = checkNotNull(roles).route
