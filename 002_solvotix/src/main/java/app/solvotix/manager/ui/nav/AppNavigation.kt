/*
 * Runs the app's whole screen flow from one back stack of Route keys, which is saved and restored
 * through the serializer set up in navStateConfig. AppNavigation owns the stack, the PatchSessions
 * cache and the single add-source sheet. AppNavigationContent maps each route to its screen
 * through NavDisplay and offers a two-pane strategy when the window is wide. Screens move only by
 * editing the stack through pop, home, replace, show and openRoute, so the top entry is always the
 * page in focus. Each entry builds its view model in the per-entry store that NavDisplay's
 * decorators supply.
 */
package app.solvotix.manager.ui.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import androidx.navigation3.ui.NavDisplay
import androidx.savedstate.serialization.SavedStateConfiguration
import app.solvotix.manager.AppGraph
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.app_name
import app.solvotix.manager.resources.updates_patches
import app.solvotix.manager.ui.announcements.AnnouncementScreen
import app.solvotix.manager.ui.announcements.AnnouncementViewModel
import app.solvotix.manager.ui.announcements.UpdatesScreen
import app.solvotix.manager.ui.announcements.UpdatesViewModel
import app.solvotix.manager.ui.app.AppPageScreen
import app.solvotix.manager.ui.app.AppPageViewModel
import app.solvotix.manager.ui.app.PatchSessions
import app.solvotix.manager.ui.app.PatchesScreen
import app.solvotix.manager.ui.home.HomePlaceholder
import app.solvotix.manager.ui.home.HomeScreen
import app.solvotix.manager.ui.home.HomeViewModel
import app.solvotix.manager.ui.run.RunScreen
import app.solvotix.manager.ui.run.RunViewModel
import app.solvotix.manager.ui.settings.AddSourceSheet
import app.solvotix.manager.ui.settings.AddSourceViewModel
import app.solvotix.manager.ui.settings.LicensesScreen
import app.solvotix.manager.ui.settings.LicensesViewModel
import app.solvotix.manager.ui.settings.PatchScreen
import app.solvotix.manager.ui.settings.PatchViewModel
import app.solvotix.manager.ui.settings.ReleaseScreen
import app.solvotix.manager.ui.settings.ReleasesScreen
import app.solvotix.manager.ui.settings.ReleasesViewModel
import app.solvotix.manager.ui.settings.SavedApksScreen
import app.solvotix.manager.ui.settings.SavedApksViewModel
import app.solvotix.manager.ui.settings.SettingsScreen
import app.solvotix.manager.ui.settings.SettingsViewModel
import app.solvotix.manager.ui.settings.SigningKeyScreen
import app.solvotix.manager.ui.settings.SigningKeyViewModel
import app.solvotix.manager.ui.settings.SourceReviewScreen
import app.solvotix.manager.ui.settings.SourceReviewViewModel
import app.solvotix.manager.ui.settings.SourceScreen
import app.solvotix.manager.ui.settings.SourceViewModel
import app.solvotix.manager.ui.settings.SourcesScreen
import app.solvotix.manager.ui.settings.SourcesViewModel
import app.solvotix.manager.ui.settings.WhatsNewScreen
import app.solvotix.manager.ui.settings.WhatsNewViewModel
import app.solvotix.manager.ui.settings.bundleReleases
import app.solvotix.manager.ui.settings.release
import java.util.Locale
import kotlin.time.Clock
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import org.jetbrains.compose.resources.stringResource

/**
 * Slide distance for screen transitions.
 */
private val SlideDistance = 30.dp

/**
 * Built once at file level and reused on every composition, so saving and restoring always see the
 * same Route registrations.
 */
private val NavState = SavedStateConfiguration { navStateConfig(this) }

@Composable
fun AppNavigation(
    graph: AppGraph,
    locale: Locale,
) {
    // Route.Home is the starting entry only when no saved stack exists; otherwise the stack is
    // restored through NavState.
    val backStack = rememberNavBackStack(NavState, Route.Home)
    // Keyed on graph, so the session cache survives recomposition and is rebuilt only when a
    // different graph is passed in.
    val sessions = remember(graph) { PatchSessions(graph) }
    LaunchedEffect(sessions) {
        // Reading the snapshot-backed stack inside snapshotFlow emits again whenever entries
        // change. snapshotFlow skips results equal to the last one, so a push that adds no new
        // package emits nothing. Every key is cast to Route, so the stack must hold only Route
        // values. Routes whose packageName is null drop out, which leaves the set of packages
        // still on the stack.
        snapshotFlow {
            backStack.mapNotNull { (it as Route).packageName }.toSet()
        }.collect(SessionRetainCollector(sessions))
    }
    // An added source opens its page.
    LaunchedEffect(graph) { graph.sourceImports.added.collect(SourceRouteCollector<String>(backStack)) }

    // LaunchedEffect also runs when it first enters composition. A stack restored from saved state
    // is therefore cut back to Home, and each later locale change does the same.
    LaunchedEffect(locale) { home(backStack) }

    // Converts the 30 dp slide into whole pixels for the current density, for example 90 px at
    // density 3.0.
    val slide = LocalDensity.current.run { SlideDistance.roundToPx() }
    // Forward and backward slides use opposite offsets. Both are rebuilt only when the pixel
    // distance changes, such as after a density change.
    val forward = remember(slide) { sharedAxis(slide = slide) }
    val backward = remember(slide) { sharedAxis(slide = -slide) }
    // Remembered with no key, so the strategy, and the graph and stack its lambda captured, stay
    // the same for the life of this composition.
    val twoPane = remember { TwoPaneStrategy { list: NavKey -> navEntry(graph, backStack, list) } }
    // A new locale discards every remembered value under this key and composes the subtree again,
    // so strings and layout are rebuilt in the new language.
    key(locale) {
        BoxWithConstraints(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
            // Decided on each measure pass, so resizing across twoPaneWidth switches the strategy
            // list without touching the back stack.
            val wide = maxWidth >= twoPaneWidth
            SharedTransitionLayout {
                // Publishes the SharedTransitionLayout scope so screens deep in the tree can join
                // shared-element transitions.
                CompositionLocalProvider(LocalSharedTransitionScope provides this) {
                    AppNavigationContent(backStack = backStack, graph = graph, wide = wide, twoPane = twoPane, forward = forward, backward = backward, sessions = sessions)
                }
            }
        }

        // Single "Add a source" sheet; its model lives here.
        val addSourceVm: AddSourceViewModel = viewModel {
            // The lambda runs only when the current LocalViewModelStoreOwner has no
            // AddSourceViewModel yet. That owner sits outside NavDisplay, so the model belongs to
            // no back stack entry. The key(locale) restart does not clear it either, because the
            // store outlives the composition.
            AddSourceViewModel(graph)
        }
        // Only the top entry is checked, so a review buried under other pages counts as not in
        // review.
        val inReview = backStack.lastOrNull() == Route.SourceReview
        // Reopening the review goes through show, which cuts back to an existing SourceReview
        // instead of stacking a second one. A route chosen in the sheet is shown the same way.
        AddSourceSheet(addSourceVm, inReview, { show(backStack, Route.SourceReview) }, { show(backStack, it) })
    }
}

/**
 * Navigation host content: shows [backStack] with one entry per [Route], using [twoPane] as the
 * scene strategy on [wide] layouts.
 */
@Composable
private fun AppNavigationContent(
    backStack: NavBackStack<NavKey>,
    graph: AppGraph,
    wide: Boolean,
    twoPane: TwoPaneStrategy,
    forward: ContentTransform,
    backward: ContentTransform,
    sessions: PatchSessions,
) {
    // Back presses go through PopAction. The decorators give each entry its own saveable state and
    // ViewModelStore, so every viewModel call below is scoped to its entry and cleared once that
    // entry leaves the stack. On narrow windows the empty strategy list leaves scene choice to
    // NavDisplay's default.
    NavDisplay(
        backStack = backStack,
        onBack = PopAction(backStack, graph),
        entryDecorators =
            listOf(
                rememberSaveableStateHolderNavEntryDecorator(),
                rememberViewModelStoreNavEntryDecorator(),
                ExitingPageInputBlock,
            ),
        sceneStrategies = if (wide) listOf(twoPane) else emptyList(),
        transitionSpec = { forwardTransition(forward, this) },
        popTransitionSpec = { backwardTransition(backward, this) },
        predictivePopTransitionSpec = { backwardTransitionAt(backward, this, it) },
        entryProvider =
            entryProvider {
                // Home pushes its pages with openFromHome, which first cuts back to the last Home.
                // For example, [Home, App(x)] followed by opening Settings finds Home at 0, drops
                // App(x) and yields [Home, Settings].
                entry<Route.Home>(metadata = { homePaneRoles(it) }) {
                    HomeScreen(
                        viewModel = viewModel { homeViewModelFactory(graph, this) },
                        onOpen = { openFromHome(backStack, it) },
                        onSettings = { openFromHome(backStack, Route.Settings) },
                        onUpdates = { openFromHome(backStack, Route.Updates) },
                    )
                }
                // sessions is read only inside the creation lambda, which runs once per entry
                // store, so the session is fetched when this page's model is first built.
                entry<Route.App>(metadata = { paneRoles(it, detail = true) }) { route ->
                    AppPageScreen(
                        // The page takes an APK picked on Home for this app as its source.
                        viewModel = viewModel { AppPageViewModel(graph, sessions[route.packageName]) },
                        onBack = PopAction(backStack, graph),
                        onSelectPatches = { show(backStack, Route.Patches(route.packageName)) },
                        onRun = { show(backStack, it) },
                    )
                }
                // Patches looks up sessions with the same packageName as the App page that pushed
                // it.
                entry<Route.Patches>(metadata = { paneRoles(it, detail = true) }) { PatchesRoute(sessions, graph, backStack, it) }
                // Run is the only entry registered without metadata, so it carries no pane roles.
                entry<Route.Run> { RunRoute(graph, backStack, it) }
                // settingsPaneMetadata asks paneRoles for the same roles as Home, with the flag
                // set to true.
                entry<Route.Settings>(metadata = { settingsPaneMetadata(it) }) { SettingsRoute(graph, backStack, it) }
                // Sources opens its children on top of the last Sources entry. [Home, Settings,
                // Sources, Source(a)] followed by opening Source(b) finds Sources at 2, drops
                // Source(a) and yields [Home, Settings, Sources, Source(b)].
                entry<Route.Sources>(metadata = { paneRoles(it, true, true) }) {
                    val model =
                        viewModel<SourcesViewModel> { sourcesViewModelFactory(graph, this) }
                    SourcesScreen(
                        viewModel = model,
                        onBack = PopAction(backStack, graph),
                        onOpen = { openRoute(backStack, Route.Sources, it) },
                    )
                }
                // Passing this route as the parent makes lastIndexOf find this exact entry by
                // equals, so anything the page opened earlier is cut before the push.
                entry<Route.Source>(metadata = { paneRoles(it, true, true) }) { route ->
                    val model =
                        viewModel<SourceViewModel> { SourceViewModel(graph, route.id) }
                    SourceScreen(
                        viewModel = model,
                        onBack = PopAction(backStack, graph),
                        onOpen = { openRoute(backStack, route, it) },
                    )
                }
                // Leaving the review by back runs pop with the graph, which dismisses the import
                // under review before the entry is removed.
                entry<Route.SourceReview>(metadata = { paneRoles(it, detail = true) }) { SourceReviewEntry(graph, backStack, it) }
                entry<Route.Patch>(metadata = { patchPaneRoles(it) }) { PatchEntry(graph, backStack, it) }
                entry<Route.SigningKey>(metadata = { signingKeyPaneRoles(it) }) { SigningKeyEntry(graph, backStack, it) }
                entry<Route.SavedApks>(metadata = { savedApksPaneRoles(it) }) { SavedApksDestination(graph, backStack, it) }
                entry<Route.Licenses>(metadata = { licensesPaneRoles(it) }) { LicensesDestination(backStack, graph, it) }
                entry<Route.Updates>(metadata = { updatesPaneRoles(it) }) { updatesRoute(graph, backStack, it) }
                entry<Route.Announcement>(metadata = { announcementPaneRoles(it) }) { announcementRoute(graph, backStack, it) }
                entry<Route.WhatsNew>(metadata = { whatsNewPaneRoles(it) }) { whatsNewEntry(graph, backStack, it) }
                entry<Route.Releases>(metadata = { releasesPaneRoles(it) }) { releasesEntry(graph, backStack, it) }
                // Releases and Release both request ReleasesViewModel, but each entry has its own
                // store, so the two never share an instance.
                entry<Route.Release>(metadata = { releasePaneRoles(it) }) { releaseEntry(graph, backStack, it) }
            },
    )
}

/** Dismiss the source import currently under review, if there is one. */
private fun closeReview(graph: AppGraph) {
  // current.value is read once. When nothing is under review it is null and dismiss is not called.
  graph.sourceImports.current.value?.let { graph.sourceImports.dismiss(it.session) }
}

/**
 * Always leaves at least one entry: with a single entry a review may still be dismissed, but the
 * stack stays as it is. graph is optional, and a call without one never dismisses a review.
 */
internal fun pop(backStack: NavBackStack<NavKey>, graph: AppGraph? = null) {
  // The check runs before removal so it still sees the review on top.
  if (backStack.lastOrNull() == Route.SourceReview) graph?.let(::closeReview)
  if (backStack.size > 1) backStack.removeLastOrNull()
}

/** Clear everything above Home, leaving Home at the root. */
internal fun home(s: NavBackStack<NavKey>) {
  // retainAll keeps every entry equal to Route.Home and drops the rest in place, so [Home,
  // Settings, Sources] becomes [Home].
  s.retainAll { it == Route.Home }
}

internal fun replace(s: NavBackStack<NavKey>, route: Route) {
  // Overwrites the top entry, so the stack keeps its size and back returns to the same page as
  // before. The stack must not be empty: lastIndex would be -1 and the assignment would throw.
  s[s.lastIndex] = route
}

/** Show [route]: cut back to it if already on the stack, else push it. */
internal fun show(s: NavBackStack<NavKey>, route: Route) {
  // indexOf finds the first entry equal to route by equals, so the same route with different
  // arguments counts as new. For example, [Home, Settings, Sources] with show(Settings) gives at =
  // 1 and trims to [Home, Settings], while show(Patch) gives -1 and appends it.
  val at = s.indexOf(route)
  if (at < 0) s.add(route) else while (s.size > at + 1) s.removeLastOrNull()
}

private fun navStateConfig(builder: SavedStateConfiguration.Builder) {
  // Each Route type must be registered here as a NavKey subclass, or saving a stack that holds it
  // fails during serialization. All seventeen routes that have an entry in AppNavigationContent
  // are listed.
  builder.serializersModule =
    SerializersModule {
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
  // lastIndexOf picks the topmost copy of parent. If parent is absent, at is -1, the loop clears
  // the whole stack and route ends up alone. For example, [Home, Updates, Announcement(1)] opening
  // Announcement(2) from Updates gives at = 1 and yields [Home, Updates, Announcement(2)].
  val at = s.lastIndexOf(parent)
  while (s.size > at + 1) s.removeLastOrNull()
  s.add(route)
}

/**
 * Every child of Home is pushed directly above the last Home entry, whatever was on top before.
 */
private fun openFromHome(s: NavBackStack<NavKey>, route: Route) = openRoute(s, Route.Home, route)

/** A route opened from Settings is pushed on top of Settings, so "back" returns to Settings. */
private fun openFromSettings(s: NavBackStack<NavKey>, route: Route) = openRoute(s, Route.Settings, route)

/**
 * extras is ignored; the model is built from graph alone, the same as in homeViewModelFactory.
 */
private fun sourcesViewModelFactory(graph: AppGraph, extras: CreationExtras) = SourcesViewModel(graph)

private fun homeViewModelFactory(
  graph: AppGraph,
  extras: CreationExtras,
) = HomeViewModel(graph)

/**
 * Handed to TwoPaneStrategy as content for a list key. For Settings it shows the Sources list with
 * an empty back action and opens children over Settings; for any other key it shows
 * HomePlaceholder. Its SourcesViewModel comes from whichever LocalViewModelStoreOwner is current
 * where it is composed.
 */
@Composable
private fun navEntry(graph: AppGraph, backStack: NavBackStack<NavKey>, key: NavKey) {
  if (key == Route.Settings) {
    val viewModel: SourcesViewModel = viewModel { sourcesViewModelFactory(graph, this) }
    SourcesScreen(viewModel, {}) { route -> openFromSettings(backStack, route) }
  } else {
    HomePlaceholder()
  }
}

/**
 * scope is ignored, so every forward move uses the same remembered transform whatever the routes
 * involved; the backward helpers below do the same.
 */
private fun forwardTransition(
  forward: ContentTransform,
  scope: AnimatedContentTransitionScope<*>,
): ContentTransform = forward

private fun backwardTransition(
  backward: ContentTransform,
  scope: AnimatedContentTransitionScope<*>,
): ContentTransform = backward

/** Pop animation for the predictive-back gesture; the same as a normal pop. */
private fun backwardTransitionAt(
  backward: ContentTransform,
  scope: AnimatedContentTransitionScope<*>,
  swipeEdge: Int,
): ContentTransform = backward

/** Pane roles for the Home entry. */
private fun homePaneRoles(home: Route.Home) = paneRoles(home, true)

@Composable
private fun PatchesRoute(
    sessions: PatchSessions,
    graph: AppGraph,
    backStack: NavBackStack<NavKey>,
    route: Route.Patches,
) {
    // This get call and the indexing in the App entry invoke the same operator.
    val session = sessions.get(route.packageName)
    // One PopAction is remembered per backStack and graph pair, so PatchesScreen keeps a stable
    // callback across recompositions.
    val onDone = remember(backStack, graph) { PopAction(backStack, graph) }
    PatchesScreen(session, onDone)
}

@Composable
private fun RunRoute(
    graph: AppGraph,
    backStack: NavBackStack<NavKey>,
    route: Route.Run,
) {
    // createSavedStateHandle reads the owners from the creation extras that the entry's store
    // supplies. The handle lets RunViewModel keep its saved state across process recreation.
    val vm: RunViewModel = viewModel(factory = viewModelFactory { initializer { RunViewModel(graph, route, createSavedStateHandle()) } })
    val onBack = remember(backStack, graph) { PopAction(backStack, graph) }
    val onClose = remember(backStack) { HomeAction(backStack) }
    // Keyed on route, so the copy starts from the current arguments and changes only resume and
    // nowMillis. replace leaves the entries below untouched.
    val onRestart = remember(backStack, route) {
        // Replacing the entry with a fresh timestamp makes it a new [Route.Run], so the run starts anew.
        { replace(backStack, route.copy(resume = false, nowMillis = Clock.System.now().toEpochMilliseconds())) }
    }
    RunScreen(vm, onBack, onClose, onRestart)
}

// Pane roles for the Settings entry.
private fun settingsPaneMetadata(route: Route.Settings) = paneRoles(route, true)

@Composable
private fun SettingsRoute(
    graph: AppGraph,
    backStack: NavBackStack<NavKey>,
    route: Route.Settings,
) {
    // The factory is rebuilt on each recomposition but runs only when the entry's store has no
    // SettingsViewModel yet.
    val vm: SettingsViewModel = viewModel(factory = viewModelFactory { initializer { SettingsViewModel(graph) } })
    // Back calls pop directly with graph instead of building a PopAction.
    val onBack = remember(backStack, graph) { { pop(backStack, graph) } }
    // Settings rows open their target screens from the Settings pane.
    val onOpen = remember(backStack) { { target: Route -> openRoute(backStack, Route.Settings, target) } }
    SettingsScreen(vm, onBack, onOpen)
}

// Entry content for the source review, patch and signing key routes, with their
// view model setup and pane role lookups.
@Composable
private fun SourceReviewEntry(graph: AppGraph, backStack: NavBackStack<NavKey>, route: Route.SourceReview) {
    // Built from the graph alone; the owner's CreationExtras are not needed.
    val model: SourceReviewViewModel =
        viewModel { SourceReviewViewModel(graph) }
    // Opening a source from the review takes the review's place on the back stack.
    SourceReviewScreen(model, { pop(backStack, graph) }, { closeReview(graph); replace(backStack, it) })
}

private fun patchPaneRoles(route: Route.Patch) = paneRoles(route, detail = true)

@Composable
private fun PatchEntry(graph: AppGraph, backStack: NavBackStack<NavKey>, route: Route.Patch) {
    // bundleId and patchId are read only when this entry's model is first created.
    val model: PatchViewModel = viewModel { PatchViewModel(graph, route.bundleId, route.patchId) }
    PatchScreen(model, PopAction(backStack, graph))
}

private fun signingKeyPaneRoles(route: Route.SigningKey) = paneRoles(route, detail = true)

@Composable
private fun SigningKeyEntry(graph: AppGraph, backStack: NavBackStack<NavKey>, route: Route.SigningKey) {
    val model: SigningKeyViewModel = viewModel { SigningKeyViewModel(graph) }
    SigningKeyScreen(model, PopAction(backStack, graph))
}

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
    // The factory is remembered per graph, and viewModel runs it only if the entry's store has no
    // SavedApksViewModel yet.
    val vmFactory = remember(graph) {
        { extras: CreationExtras -> createSavedApksViewModel(graph, extras) }
    }
    val viewModel: SavedApksViewModel = viewModel(initializer = vmFactory)
    // Removes the top entry directly instead of going through pop or PopAction, so no review check
    // runs.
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
    // Remembered with no key and ignoring extras, since LicensesViewModel takes no arguments.
    val vmFactory = remember {
        { extras: CreationExtras -> createLicensesViewModel(extras) }
    }
    val viewModel: LicensesViewModel = viewModel(initializer = vmFactory)
    // Removes the top entry directly, the same as the saved APKs page.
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
    // Children of Updates replace one another above the last Updates entry, so back from any of
    // them lands on Updates.
    openRoute(backStack, Route.Updates, route)
}

@Composable
private fun updatesRoute(
    graph: AppGraph,
    backStack: NavBackStack<NavKey>,
    route: Route.Updates,
) {
    // The factory passes the CreationExtras receiver to createUpdatesViewModel, which builds the
    // model from graph alone.
    val vm: UpdatesViewModel = viewModel(
        factory = viewModelFactory {
            initializer { createUpdatesViewModel(graph, this) }
        }
    )
    val onBack = remember(backStack, graph) { PopAction(backStack, graph) }
    // Remembered per back stack, so UpdatesScreen receives the same lambda across recompositions.
    val onNavigate: (Route) -> Unit = remember(backStack) { { openFromUpdates(backStack, it) } }
    UpdatesScreen(viewModel = vm, onBack = onBack, onOpen = onNavigate)
}

// ── Announcement ──────────────────────────

private fun announcementPaneRoles(route: Route.Announcement): Map<String, Any> {
    return paneRoles(route, detail = true)
}

private fun announcementViewModelInit(
    graph: AppGraph,
    route: Route.Announcement,
    extras: CreationExtras,
): AnnouncementViewModel = AnnouncementViewModel(graph = graph, id = route.id)

@Composable
private fun announcementRoute(
    graph: AppGraph,
    backStack: NavBackStack<NavKey>,
    route: Route.Announcement,
) {
    // The announcement id is taken from the route at creation time, so each Announcement entry
    // keeps a model for its own id.
    val vm: AnnouncementViewModel = viewModel(
        factory = viewModelFactory {
            initializer { announcementViewModelInit(graph, route, this) }
        }
    )
    val onBack = remember(backStack, graph) { PopAction(backStack, graph) }
    AnnouncementScreen(viewModel = vm, onBack = onBack)
}

// ── In-app What's New ─────────────

private fun whatsNewPaneRoles(route: Route.WhatsNew): Map<String, Any> =
    paneRoles(route, detail = true)

private fun whatsNewViewModelInit(
    graph: AppGraph,
    route: Route.WhatsNew,
    extras: CreationExtras,
): WhatsNewViewModel = WhatsNewViewModel(graph = graph, bundleId = route.bundleId)

@Composable
private fun whatsNewEntry(graph: AppGraph, backStack: NavBackStack<NavKey>, route: Route.WhatsNew) {
    // bundleId is taken from the route when this entry's model is first created.
    val viewModel = viewModel<WhatsNewViewModel>(factory = viewModelFactory { initializer { whatsNewViewModelInit(graph, route, this) } })
    val goBack = remember(backStack, graph) { PopAction(backStack, graph) }
    WhatsNewScreen(
        viewModel = viewModel,
        onBack = goBack,
    )
}

private fun releasesPaneRoles(route: Route.Releases) = paneRoles(route, detail = true)

/**
 * Delegates to bundleReleases for the route's bundle; extras is ignored.
 */
private fun releasesViewModel(graph: AppGraph, route: Route.Releases, extras: CreationExtras) =
    bundleReleases(graph, route.bundleId)

@Composable
private fun releasesEntry(graph: AppGraph, backStack: NavBackStack<NavKey>, route: Route.Releases) {
    val viewModel = viewModel<ReleasesViewModel>(factory = viewModelFactory { initializer { releasesViewModel(graph, route, this) } })
    val goBack = remember(backStack, graph) { PopAction(backStack, graph) }
    ReleasesScreen(
        viewModel = viewModel,
        onBack = goBack,
    )
}

private fun releasePaneRoles(route: Route.Release) = paneRoles(route, detail = true)

/**
 * Delegates to release with the route's bundle and version. The result must be a ReleasesViewModel
 * for the typed viewModel call in releaseEntry to compile.
 */
private fun releaseViewModel(graph: AppGraph, route: Route.Release, extras: CreationExtras) =
    release(graph, route.bundleId, route.version)

@Composable
private fun releaseEntry(graph: AppGraph, backStack: NavBackStack<NavKey>, route: Route.Release) {
    // Without a bundle the notes are the app's own, otherwise they belong to the patches.
    val topBarTitle = stringResource(if (route.bundleId == null) Res.string.app_name else Res.string.updates_patches)
    // bundleId may be null here, and the route supplies the version as well.
    val viewModel = viewModel<ReleasesViewModel>(factory = viewModelFactory { initializer { releaseViewModel(graph, route, this) } })
    val goBack = remember(backStack, graph) { PopAction(backStack, graph) }
    ReleaseScreen(
        viewModel = viewModel,
        title = topBarTitle,
        onBack = goBack,
    )
}
