package app.solvotix.manager.ui.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import app.solvotix.manager.AppGraph
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.app_name
import app.solvotix.manager.resources.updates_patches
import app.solvotix.manager.ui.settings.ReleaseScreen
import app.solvotix.manager.ui.settings.ReleasesScreen
import app.solvotix.manager.ui.settings.ReleasesViewModel
import app.solvotix.manager.ui.settings.WhatsNewScreen
import app.solvotix.manager.ui.settings.WhatsNewViewModel
import app.solvotix.manager.ui.settings.bundleReleases
import app.solvotix.manager.ui.settings.release
import org.jetbrains.compose.resources.stringResource

@Composable
private fun whatsNewEntry(graph: AppGraph, backStack: NavBackStack<NavKey>, route: Route.WhatsNew) {
    // The initializer runs only when no WhatsNewViewModel is stored yet, so a retained model keeps
    // the route it was first built with.
    val viewModel = viewModel<WhatsNewViewModel>(factory = viewModelFactory { initializer { whatsNewViewModel(graph, route, this) } })
    // Keyed on the back stack and graph, so recomposition reuses one callback and a new one is
    // built only when either changes.
    val goBack = remember(backStack, graph) { backStack.backFromWhatsNew(graph) }
    WhatsNewScreen(
        viewModel = viewModel,
        goBack = goBack,
    )
}

private fun releasesPaneRoles(it: Route.Releases) = paneRoles(it, forcePane = true)

private fun releasesViewModel(graph: AppGraph, route: Route.Releases, extras: CreationExtras) =
    graph.bundleReleases(route.bundleId)

@Composable
private fun releasesEntry(graph: AppGraph, backStack: NavBackStack<NavKey>, route: Route.Releases) {
    // The model is built from the route's bundleId once; later recompositions get the stored model
    // without reading the route again.
    val viewModel = viewModel<ReleasesViewModel>(factory = viewModelFactory { initializer { releasesViewModel(graph, route, this) } })
    val goBack = remember(backStack, graph) { backStack.backFromReleases(graph) }
    ReleasesScreen(
        viewModel = viewModel,
        goBack = goBack,
    )
}

private fun releasePaneRoles(it: Route.Release) = paneRoles(it, forcePane = true)

private fun releaseViewModel(graph: AppGraph, route: Route.Release, extras: CreationExtras) =
    graph.release(route.bundleId, route.version)

@Composable
private fun releaseEntry(graph: AppGraph, backStack: NavBackStack<NavKey>, route: Route.Release) {
    // Without a bundle the notes are the app's own, otherwise they belong to the patches.
    val topBarTitle = stringResource(if (route.bundleId == null) Res.string.app_name else Res.string.updates_patches)
    // Same ReleasesViewModel type as the list screen, here built for one bundleId and version
    // pair.
    val viewModel = viewModel<ReleasesViewModel>(factory = viewModelFactory { initializer { releaseViewModel(graph, route, this) } })
    val goBack = remember(backStack, graph) { backStack.backFromRelease(graph) }
    ReleaseScreen(
        viewModel = viewModel,
        topBarTitle = topBarTitle,
        goBack = goBack,
    )
}
