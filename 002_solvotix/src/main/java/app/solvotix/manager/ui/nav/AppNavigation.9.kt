/*
 * Renders the app's navigation by mapping each Route key on a NavBackStack to its screen
 * composable through NavDisplay. Screens never hold the stack themselves. They get callbacks that
 * either push a new Route with backStack.add or pop the top entry with removeLastOrNull, so the
 * stack is the one piece of navigation state they all share. Entry decorators keep saveable UI
 * state and a ViewModel store for each entry while it stays on the stack. Every entry except Run
 * is given metadata from routeMetadata, and the caller supplies the animations ready-made.
 */
package app.solvotix.manager.ui.nav

import androidx.compose.animation.ContentTransform
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import androidx.navigation3.ui.NavDisplay

import app.solvotix.manager.AppGraph
import app.solvotix.manager.R
import app.solvotix.manager.ui.app.PatchSessions

/**
 * Navigation host content: shows [backStack] with one entry per [Route], using [twoPane] as the
 * scene strategy on [wide] layouts.
 */
@Composable
@Suppress("LongParameterList", "LongMethod")
private fun appNavigationContent(
    backStack: NavBackStack<NavKey>,
    graph: AppGraph,
    wide: Boolean,
    twoPane: TwoPaneStrategy,
    forward: ContentTransform,
    backward: ContentTransform,
    sessions: PatchSessions,
) {
    // Keyed on backStack and graph, so the back handler is rebuilt only when one of them changes
    // rather than on every recomposition. NavDisplay calls it for system back.
    val onBack = remember(backStack, graph) { appNavigationOnBack(backStack = backStack, graph = graph) }
    // With an empty sceneStrategies list on narrow layouts, NavDisplay falls back to its default
    // one-entry-at-a-time scene. Only wide layouts get the two-pane strategy. The predictive pop
    // reuses backward so a back gesture animates like a finished pop.
    NavDisplay(
        backStack = backStack,
        onBack = onBack,
        entryDecorators =
            listOf(
                rememberSaveableStateHolderNavEntryDecorator(),
                rememberViewModelStoreNavEntryDecorator(),
                exitingPageInputBlock,
            ),
        sceneStrategies = if (wide) listOf(twoPane) else emptyList(),
        transitionSpec = { forward },
        popTransitionSpec = { backward },
        predictivePopTransitionSpec = { backward },
        entryProvider =
            entryProvider {
                // Home is the main hub. Several of its pushes carry an argument (package name,
                // source id, release id), so each distinct value is its own key. add does not
                // check for duplicates, so tapping the same destination twice stacks two entries.
                entry<Route.Home>(metadata = { routeMetadata(it) }) {
                    HomeRoute(
                        graph = graph,
                        onOpenApp = { pkg -> backStack.add(Route.App(pkg)) },
                        onOpenPatches = { pkg -> backStack.add(Route.Patches(pkg)) },
                        onOpenSources = { backStack.add(Route.Sources) },
                        onOpenSigningKey = { backStack.add(Route.SigningKey) },
                        onOpenSource = { id -> backStack.add(Route.Source(id)) },
                        onOpenSourceReview = { id -> backStack.add(Route.SourceReview(id)) },
                        onOpenRelease = { id -> backStack.add(Route.Release(id)) },
                        onOpenReleases = { backStack.add(Route.Releases) },
                        onOpenSavedApks = { backStack.add(Route.SavedApks) },
                        onOpenSettings = { backStack.add(Route.Settings) },
                    )
                }
                // App detail and Patches are given the same sessions instance instead of keeping
                // session state in their per-entry ViewModel stores, so both screens work on one
                // set of patch sessions.
                entry<Route.App>(metadata = { routeMetadata(it) }) { key ->
                    AppDetailRoute(
                        packageName = key.packageName,
                        sessions = sessions,
                        graph = graph,
                        onOpenPatches = { pkg -> backStack.add(Route.Patches(pkg)) },
                    )
                }
                // The pushed Patch key carries both the source and the patch id, because a patch
                // id alone is paired with a source in Route.Patch.
                entry<Route.Patches>(metadata = { routeMetadata(it) }) { key ->
                    PatchesRoute(
                        packageName = key.packageName,
                        sessions = sessions,
                        graph = graph,
                        onOpenPatch = { source, id -> backStack.add(Route.Patch(source, id)) },
                    )
                }
                // Run is the only entry declared without metadata, so routeMetadata is not applied
                // to it. It is reached from SavedApks and pops itself when done.
                entry<Route.Run> { key ->
                    RunRoute(
                        packageName = key.packageName,
                        graph = graph,
                        onBack = { backStack.removeLastOrNull() },
                    )
                }
                // Settings pushes the same Sources and SigningKey routes as Home, so either path
                // leads to identical entries.
                entry<Route.Settings>(metadata = { routeMetadata(it) }) {
                    SettingsRoute(
                        onOpenSources = { backStack.add(Route.Sources) },
                        onOpenLicenses = { backStack.add(Route.Licenses) },
                        onOpenSigningKey = { backStack.add(Route.SigningKey) },
                        onOpenUpdates = { backStack.add(Route.Updates) },
                        onOpenWhatsNew = { backStack.add(Route.WhatsNew) },
                        onDonate = { url ->
                            // Shows a message when no app can open the link.
                            if (!openExternalLink(graph.appContext, url)) graph.notifier.show(graph.appContext.getString(R.string.error_donate_no_client))
                        },
                    )
                }
                // Opening a source from this list pushes the same Route.Source that Home can push
                // directly.
                entry<Route.Sources>(metadata = { routeMetadata(it) }) {
                    SourcesRoute(graph, onOpenSource = { id -> backStack.add(Route.Source(id)) })
                }
                // removeLastOrNull returns null instead of throwing when the stack is empty, so a
                // repeated back tap cannot crash here.
                entry<Route.Source>(metadata = { routeMetadata(it) }) { key ->
                    SourceDetailRoute(graph, key.sourceId, onBack = { backStack.removeLastOrNull() })
                }
                entry<Route.SourceReview>(metadata = { routeMetadata(it) }) { key ->
                    SourceReviewRoute(graph, key.sourceId, onBack = { backStack.removeLastOrNull() })
                }
                entry<Route.Patch>(metadata = { routeMetadata(it) }) { key ->
                    PatchDetailRoute(graph, key.sourceId, key.patchId, onBack = { backStack.removeLastOrNull() })
                }
                entry<Route.SigningKey>(metadata = { routeMetadata(it) }) {
                    SigningKeyRoute(graph, onBack = { backStack.removeLastOrNull() })
                }
                entry<Route.SavedApks>(metadata = { routeMetadata(it) }) {
                    SavedApksRoute(graph, onOpenRun = { pkg -> backStack.add(Route.Run(pkg)) })
                }
                entry<Route.Licenses>(metadata = { routeMetadata(it) }) {
                    LicensesRoute(onBack = { backStack.removeLastOrNull() }, graph = graph)
                }
                entry<Route.Updates>(metadata = { routeMetadata(it) }) {
                    UpdatesRoute(graph, onBack = { backStack.removeLastOrNull() })
                }
                // The announcement popup closes by popping its own entry, keyed by announcement
                // id.
                entry<Route.Announcement>(metadata = { routeMetadata(it) }) { key ->
                    AnnouncementPopupRoute(graph, key.id, onDismiss = { backStack.removeLastOrNull() })
                }
                entry<Route.WhatsNew>(metadata = { routeMetadata(it) }) {
                    WhatsNewRoute(graph, onBack = { backStack.removeLastOrNull() })
                }
                entry<Route.Releases>(metadata = { routeMetadata(it) }) {
                    // Releases pushes Release(id) entries, and each one pops back to this list.
                    ReleasesRoute(graph, onOpenRelease = { id -> backStack.add(Route.Release(id)) })
                }
                // Release detail is also reachable straight from Home, in which case popping
                // returns there instead.
                entry<Route.Release>(metadata = { routeMetadata(it) }) { key ->
                    ReleaseRoute(graph, key.id, onBack = { backStack.removeLastOrNull() })
                }
            },
    )
}
