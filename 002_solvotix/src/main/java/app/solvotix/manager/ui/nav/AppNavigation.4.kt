/*
 * Builds the app's navigation host: a back stack that starts at Route.Home, an entry provider that
 * maps each route type to its screen and view model, and a NavDisplay that renders the stack.
 * Screens never change the back stack themselves. Instead they get callbacks that pass the stack,
 * with the current route or the graph, to the appNavigation helper functions. After the display,
 * appNavigationSaveChanges runs each time AppNavigation composes.
 */
package app.solvotix.manager.ui.nav

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.ui.NavDisplay
import app.solvotix.manager.AppGraph
import app.solvotix.manager.ui.settings.SourceReviewScreen
import app.solvotix.manager.ui.settings.SourceReviewViewModel
import app.solvotix.manager.ui.settings.SourceScreen
import app.solvotix.manager.ui.settings.SourceViewModel
import app.solvotix.manager.ui.settings.SourcesScreen
import app.solvotix.manager.ui.settings.SourcesViewModel

@Composable
fun AppNavigation(graph: AppGraph) {
    // Route.Home is the first and bottom entry, and the same stack object is captured by every
    // callback below.
    val backStack = rememberNavBackStack(Route.Home)

    val entryProvider =
        entryProvider {
            entry<Route.Home> {
                HomeScreen(
                    viewModel = viewModel { HomeViewModel(graph) },
                    onNavigate = { appNavigationOpen(backStack, Route.Home, it) },
                    onManageSources = { appNavigationOpen(backStack, Route.Home, Route.Sources) },
                )
            }

            entry<Route.InstallOptions> {
                val model =
                    viewModel<InstallOptionsViewModel>(key = it.cacheKey) {
                        InstallOptionsViewModel(graph, it)
                    }
                InstallOptionsScreen(model, appNavigationSheetClose(backStack, graph))
            }

            entry<Route.PatchOptions> {
                val model =
                    viewModel<PatchOptionsViewModel>(key = it.bundleUid) {
                        PatchOptionsViewModel(graph, it)
                    }
                PatchOptionsScreen(model, appNavigationSheetClose(backStack, graph))
            }

            // Sources and Source both pass true, true to paneRoles, while SourceReview sets only
            // detail.
            entry<Route.Sources>(metadata = { paneRoles(it, true, true) }) {
                val model =
                    viewModel<SourcesViewModel> { SourcesViewModel(graph) }
                SourcesScreen(
                    viewModel = model,
                    onClose = appNavigationPaneClose(backStack, graph),
                    onNavigate = { appNavigationOpen(backStack, Route.Sources, it) },
                )
            }

            // The route is named so it can be passed to appNavigationOpen as the origin, where
            // Sources passes the fixed Route.Sources.
            entry<Route.Source>(metadata = { paneRoles(it, true, true) }) { route ->
                val model =
                    viewModel<SourceViewModel> { SourceViewModel(graph, route.id) }
                SourceScreen(
                    viewModel = model,
                    onClose = appNavigationPaneClose(backStack, graph),
                    onNavigate = { appNavigationOpen(backStack, route, it) },
                )
            }

            // Opening a source from the review takes the review's place on the back stack.
            entry<Route.SourceReview>(metadata = { paneRoles(it, detail = true) }) {
                val model = viewModel<SourceReviewViewModel> { SourceReviewViewModel(graph) }
                SourceReviewScreen(
                    viewModel = model,
                    onClose = {
                        appNavigationCloseReview(graph)
                        backStack.remove(Route.SourceReview)
                    },
                    onOpenSource = {
                        appNavigationCloseReview(graph)
                        appNavigationReplace(backStack, it)
                    },
                )
            }
        }
    NavDisplay(backStack = backStack, entryProvider = entryProvider)

    // This call sits directly in the composable body rather than in an effect, so it runs on every
    // recomposition.
    appNavigationSaveChanges(graph, appNavigationSheetRole(graph))
}
