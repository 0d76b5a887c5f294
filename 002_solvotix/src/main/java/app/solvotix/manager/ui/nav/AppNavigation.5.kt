package app.solvotix.manager.ui.nav

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import app.solvotix.manager.AppGraph
import app.solvotix.manager.ui.settings.PatchScreen
import app.solvotix.manager.ui.settings.PatchViewModel
import app.solvotix.manager.ui.settings.SigningKeyScreen
import app.solvotix.manager.ui.settings.SigningKeyViewModel
import app.solvotix.manager.ui.settings.SourceReviewScreen
import app.solvotix.manager.ui.settings.SourceReviewViewModel

// Entry content for the source review, patch and signing key routes, with their
// view model setup and pane role lookups.
@Composable
private fun SourceReviewEntry(graph: AppGraph, backStack: NavBackStack<NavKey>, route: Route.SourceReview) {
    // The lambda receiver is the owner's CreationExtras, passed on so the view model can be built
    // from them.
    val m: SourceReviewViewModel =
        viewModel { sourceReviewViewModel(graph, this) }
    SourceReviewScreen(m, { sourceReviewBack(backStack, graph) }, { sourceReviewOpen(graph, backStack, it) })
}

private fun patchPaneRoles(route: Route.Patch) = paneRoles(route, expanded = true)

@Composable
private fun PatchEntry(graph: AppGraph, backStack: NavBackStack<NavKey>, route: Route.Patch) {
    // The factory runs only when the current owner has no PatchViewModel yet, so bundleId and
    // patchId are read once; a later route with other ids under the same owner keeps the first
    // view model.
    val m: PatchViewModel = viewModel { PatchViewModel(graph, route.bundleId, route.patchId) }
    PatchScreen(m) { patchBack(backStack, graph) }
}

private fun signingKeyPaneRoles(route: Route.SigningKey) = paneRoles(route, expanded = true)

@Composable
private fun SigningKeyEntry(graph: AppGraph, backStack: NavBackStack<NavKey>, route: Route.SigningKey) {
    val m: SigningKeyViewModel = viewModel { SigningKeyViewModel(graph) }
    SigningKeyScreen(m) { signingKeyBack(backStack, graph) }
}
