package app.solvotix.manager.ui.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import app.solvotix.manager.AppGraph
import app.solvotix.manager.ui.announcements.AnnouncementScreen
import app.solvotix.manager.ui.announcements.AnnouncementViewModel
import app.solvotix.manager.ui.announcements.UpdatesScreen
import app.solvotix.manager.ui.announcements.UpdatesViewModel
import app.solvotix.manager.ui.settings.WhatsNewViewModel

@Composable
private fun updatesRoute(
    graph: AppGraph,
    backStack: NavBackStack<NavKey>,
    route: Route.Updates,
) {
    val vm: UpdatesViewModel = viewModel(
        factory = viewModelFactory {
            // Runs only on first creation for this store; recompositions get the cached
            // UpdatesViewModel.
            initializer { updatesViewModelInit(graph, this) }
        }
    )
    // Keyed on backStack and graph so UpdatesScreen gets the same lambda across recompositions and
    // a new one only when either changes.
    val onBack = remember(backStack, graph) { { updatesBackHandler(backStack, graph) } }
    // Keyed on backStack alone; the target route comes in as the argument.
    val onNavigate: (Route) -> Unit = remember(backStack) { { updatesNavigate(backStack, it) } }
    UpdatesScreen(vm = vm, onBack = onBack, onNavigate = onNavigate)
}

// ── Announcement ──────────────────────────

private fun announcementPaneRoles(route: Route.Announcement): Map<String, Any> {
    return paneRoles(route, detailPane = true)
}

private fun announcementViewModelInit(
    graph: AppGraph,
    route: Route.Announcement,
    ex: androidx.lifecycle.viewmodel.CreationExtras,
): AnnouncementViewModel = AnnouncementViewModel(appGraph = graph, id = route.id)

@Composable
private fun announcementRoute(
    graph: AppGraph,
    backStack: NavBackStack<NavKey>,
    route: Route.Announcement,
) {
    val vm: AnnouncementViewModel = viewModel(
        factory = viewModelFactory {
            // viewModel() calls this factory only when the owner's store holds no
            // AnnouncementViewModel yet, so the route captured here is fixed at that first
            // creation and a later route with another id reuses the existing instance.
            initializer { announcementViewModelInit(graph, route, this) }
        }
    )
    val onBack = remember(backStack, graph) { { announcementBackHandler(backStack, graph) } }
    AnnouncementScreen(vm = vm, onBack = onBack)
}

// ── In-app What's New ─────────────

private fun whatsNewPaneRoles(route: Route.WhatsNew): Map<String, Any> =
    paneRoles(route, detailPane = true)

private fun whatsNewViewModelInit(
    graph: AppGraph,
    route: Route.WhatsNew,
    ex: androidx.lifecycle.viewmodel.CreationExtras,
): WhatsNewViewModel = WhatsNewViewModel(appGraph = graph, bundleId = route.bundleId)
