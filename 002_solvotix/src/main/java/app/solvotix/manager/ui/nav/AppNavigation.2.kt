package app.solvotix.manager.ui.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.savedstate.serialization.SavedStateConfiguration
import app.solvotix.manager.AppGraph
import app.solvotix.manager.ui.home.HomePlaceholder
import app.solvotix.manager.ui.home.HomeViewModel
import app.solvotix.manager.ui.settings.SourcesScreen
import app.solvotix.manager.ui.settings.SourcesViewModel
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

/** Dismiss the source import currently under review, if there is one. */
private fun closeReview(graph: AppGraph) {
  graph.sourceImports.current.value?.let { graph.sourceImports.dismiss(it.session) }
}

private fun pop(backStack: NavBackStack<NavKey>, graph: AppGraph) {
  // Dismiss the import under review before leaving SourceReview, so its session does not outlive
  // the screen. This runs even when the pop below is skipped.
  if (backStack.lastOrNull() == Route.SourceReview) closeReview(graph)
  // Never pop the last entry, so the stack always keeps a root.
  if (backStack.size > 1) backStack.removeLastOrNull()
}

/** Clear everything above Home, leaving Home at the root. */
private fun home(s: NavBackStack<NavKey>) {
  // Keeps every Home entry. If none is present, the stack ends up empty.
  s.retainAll { it == Route.Home }
}

private fun replace(s: NavBackStack<NavKey>, route: Route) {
  // Swaps the top entry in place, so the stack size is unchanged. An empty stack has lastIndex -1,
  // and this assignment throws.
  s[s.lastIndex] = route
}

/** Show [route]: cut back to it if already on the stack, else push it. */
private fun show(s: NavBackStack<NavKey>, route: Route) {
  val at = s.indexOf(route)
  // Matching is by equality, so a route with arguments only matches an entry with the same
  // arguments.
  if (at < 0) s.add(route) else while (s.size > at + 1) s.removeLastOrNull()
}

private fun navStateConfig(builder: SavedStateConfiguration.Builder) {
  builder.serializersModule =
    SerializersModule {
      // Every Route kept on the back stack must be registered here, or saving the stack fails to
      // serialize it.
      polymorphic(NavKey::class) {
        subclass(Route.Home::class, Route.Home.serializer())
        subclass(Route.App::class, Route.App.serializer())
        subclass(Route.Patches::class, Route.Patches.serializer())
        subclass(Route.Run::class, Route.Run.serializer())
        subclass(Route.Settings::class, Route.Settings.serializer())
        subclass(Route.Sources::class, Route.Sources.serializer())
        subclass(Route.Source::class, Route.Source.serializer())
        subclass(Route.SourceReview::class, Route.SourceReview.serializer())
        subclass(Route.Patch::class, Route.Patch.serializer())
        subclass(Route.SigningKey::class, Route.SigningKey.serializer())
        subclass(Route.SavedApks::class, Route.SavedApks.serializer())
        subclass(Route.Licenses::class, Route.Licenses.serializer())
        subclass(Route.Updates::class, Route.Updates.serializer())
        subclass(Route.Announcement::class, Route.Announcement.serializer())
        subclass(Route.WhatsNew::class, Route.WhatsNew.serializer())
        subclass(Route.Releases::class, Route.Releases.serializer())
        subclass(Route.Release::class, Route.Release.serializer())
      }
    }
}

/** Push [route] on top of the last [parent] on the stack, cutting everything above that parent. */
private fun openRoute(s: NavBackStack<NavKey>, parent: Route, route: Route) {
  // When parent is not on the stack, lastIndexOf gives -1, so the loop below empties the stack and
  // route becomes its only entry.
  val at = s.lastIndexOf(parent)
  while (s.size > at + 1) s.removeLastOrNull()
  s.add(route)
}

private fun openFromHome(s: NavBackStack<NavKey>, route: Route) = openRoute(s, Route.Home, route)

/** A route opened from Settings is pushed on top of Settings, so "back" returns to Settings. */
private fun openFromSettings(s: NavBackStack<NavKey>, route: Route) = openRoute(s, Route.Settings, route)

private fun sourcesViewModelFactory(graph: AppGraph, extras: CreationExtras) = SourcesViewModel(graph)

private fun homeViewModelFactory(
  graph: AppGraph,
  extras: CreationExtras,
) = HomeViewModel(graph)

@Composable
private fun navEntry(graph: AppGraph, backStack: NavBackStack<NavKey>, key: NavKey) {
  // Only Settings has a real screen. Every other key shows the placeholder.
  if (key == Route.Settings) {
    val viewModel: SourcesViewModel = viewModel { sourcesViewModelFactory(graph, this) }
    SourcesScreen(viewModel, {}) { route -> openFromSettings(backStack, route) }
  } else {
    HomePlaceholder()
  }
}

private fun forwardTransition(
  forward: ContentTransform,
  forwardStart: AnimatedContentTransitionScope<*>,
): ContentTransform = forward

private fun backwardTransition(
  backward: ContentTransform,
  backwardStart: AnimatedContentTransitionScope<*>,
): ContentTransform = backward

/** Pop animation for the predictive-back gesture; the same as a normal pop. */
private fun backwardTransitionAt(
  backward: ContentTransform,
  backwardStart: AnimatedContentTransitionScope<*>,
  swipeEdge: Int,
): ContentTransform = backward

/** Pane roles for the Home entry. */
private fun homePaneRoles(home: Route.Home) = paneRoles(home, true)
