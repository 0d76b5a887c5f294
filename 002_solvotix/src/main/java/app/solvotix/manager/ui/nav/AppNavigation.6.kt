package app.solvotix.manager.ui.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import app.solvotix.manager.AppGraph
import app.solvotix.manager.ui.announcements.UpdatesViewModel
import app.solvotix.manager.ui.settings.LicensesScreen
import app.solvotix.manager.ui.settings.LicensesViewModel
import app.solvotix.manager.ui.settings.SavedApksScreen
import app.solvotix.manager.ui.settings.SavedApksViewModel

private fun savedApksPaneRoles(route: Route.SavedApks) =
    paneRoles(route, detail = true)

private fun createSavedApksViewModel(
    graph: AppGraph,
    extras: CreationExtras,
) = SavedApksViewModel(graph)

@Composable
private fun SavedApksDestination(
    graph: AppGraph,
    backStack: NavBackStack<NavKey>,
    route: Route.SavedApks,
) {
    val vmFactory = remember(graph) {
        { extras: CreationExtras -> createSavedApksViewModel(graph, extras) }
    }
    // A view model already stored for this owner is reused and the initializer runs only when none
    // exists, so a later graph does not replace it.
    val viewModel: SavedApksViewModel = viewModel(initializer = vmFactory)
    // Pops the top entry, which is this destination while it is shown. On an empty stack lastIndex
    // is -1 and removeAt throws, so this relies on the stack holding at least this route.
    val back: () -> Unit = remember(backStack, graph) {
        { backStack.removeAt(backStack.lastIndex) }
    }
    SavedApksScreen(viewModel = viewModel, onBack = back)
}

private fun licensesPaneRoles(route: Route.Licenses) =
    paneRoles(route, detail = true)

private fun createLicensesViewModel(extras: CreationExtras) = LicensesViewModel()

@Composable
private fun LicensesDestination(
    backStack: NavBackStack<NavKey>,
    graph: AppGraph,
    route: Route.Licenses,
) {
    // No keys, because the licenses view model takes no dependencies.
    val vmFactory = remember {
        { extras: CreationExtras -> createLicensesViewModel(extras) }
    }
    val viewModel: LicensesViewModel = viewModel(initializer = vmFactory)
    val back: () -> Unit = remember(backStack, graph) {
        { backStack.removeAt(backStack.lastIndex) }
    }
    LicensesScreen(viewModel = viewModel, onBack = back)
}

private fun updatesPaneRoles(route: Route.Updates) =
    paneRoles(route, true, true)

private fun createUpdatesViewModel(
    graph: AppGraph,
    extras: CreationExtras,
) = UpdatesViewModel(graph)

// Opens a route with the updates screen as its origin.
private fun openFromUpdates(
    backStack: NavBackStack<NavKey>,
    route: Route,
) {
    open(backStack, Route.Updates, route)
}
