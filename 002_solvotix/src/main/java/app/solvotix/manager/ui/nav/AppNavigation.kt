package app.solvotix.manager.ui.nav

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import androidx.navigation3.ui.NavDisplay
import app.solvotix.manager.AppGraph
import app.solvotix.manager.ui.app.PatchSessions
import app.solvotix.manager.ui.settings.AddSourceSheet
import app.solvotix.manager.ui.settings.AddSourceViewModel
import java.util.Locale

@Composable
fun AppNavigation(graph: AppGraph, locale: Locale) {
    val backStack = rememberNavBackStack(NavState, Route.Home)

    // Puts a route on top of the back stack.
    fun show(route: Route) {
        // Pushing a route equal to the current top is a no-op, so repeated taps don't stack
        // copies.
        if (backStack.lastOrNull() != route) backStack.add(route)
    }

    val patchSessions = remember(graph) { PatchSessions(graph) }
    LaunchedEffect(patchSessions) {
        snapshotFlow {
            // Recomputed on every back-stack change. Patch sessions are kept only for packages
            // still named by some entry. The set collapses duplicate routes for one package, and
            // an empty set keeps none. This assumes every entry is a Route.
            backStack.mapNotNull { (it as Route).packageName }.toSet()
        }.collect(patchSessions::keepOnly)
    }
    LaunchedEffect(graph) {
        graph.sourceImports.added.collect { id ->
            val top = backStack.lastOrNull()
            // Every source import pushes a Browser entry, reusing the top one if it is already a
            // Browser. Nothing is pushed while Settings is on top.
            if (top !is Route.Settings) backStack.add(top as? Route.Browser ?: Route.Browser())
        }
    }
    val slide = LocalDensity.current.run { SlideDistance.roundToPx() }
    // The same pixel distance with opposite signs makes pops mirror pushes.
    val forward = remember(slide) { sharedAxis(slide = slide) }
    val backward = remember(slide) { sharedAxis(slide = -slide) }
    val twoPane = remember { TwoPaneStrategy { list: NavKey -> ListPane(list, graph, backStack) } }
    // A locale change discards the state remembered below and rebuilds the subtree under the new
    // key.
    key(locale) {
        BoxWithConstraints(Modifier.fillMaxSize()) {
            // Back never pops the last entry, so the stack never empties.
            NavDisplay(
                backStack = backStack,
                onBack = { if (backStack.size > 1) backStack.removeAt(backStack.lastIndex) },
                entryDecorators =
                    listOf(
                        rememberSaveableStateHolderNavEntryDecorator(),
                        rememberViewModelStoreNavEntryDecorator(),
                    ),
                transitionSpec = { forward },
                popTransitionSpec = { backward },
                predictivePopTransitionSpec = { backward },
                sceneStrategy = twoPane,
                entryProvider = entryProvider {
                    // The shell is the main screen: Home plus the tabs.
                    entry<Route.Home> { ShellPane() }
                    // Home and the tabs all render the same shell.
                    entry<Route.Installed> { ShellPane() }
                    entry<Route.Browser> { ShellPane() }
                    entry<Route.About> { ShellPane() }
                    // Sheets.
                    entry<Route.Settings>(metadata = BottomSheetSceneStrategy.bottomSheet()) {
                        SettingsPane(backStack, graph)
                    }
                    entry<Route.PluginTrust>(metadata = BottomSheetSceneStrategy.bottomSheet()) {
                        PluginTrustPane(backStack, graph)
                    }
                    entry<Route.PluginFailures>(metadata = BottomSheetSceneStrategy.bottomSheet()) {
                        PluginFailuresPane(backStack, graph)
                    }
                    entry<Route.ExperimentalPatches>(metadata = BottomSheetSceneStrategy.bottomSheet()) {
                        ExperimentalPatchesPane(graph)
                    }
                    entry<Route.PluginAttestation>(metadata = BottomSheetSceneStrategy.bottomSheet()) { key ->
                        PluginAttestationPane(backStack, graph, key.id)
                    }
                    entry<Route.ManualPatch>(metadata = half(SideSheetSceneStrategy.Right)) { key ->
                        ManualPatchPane(graph, key.packageName, backStack)
                    }
                    entry<Route.PatchSelection>(metadata = half(SideSheetSceneStrategy.Bottom)) { key ->
                        PatchPane(
                            graph = graph,
                            session = patchSessions.forPackage(key.packageName),
                            packageName = key.packageName,
                            onBack = { backStack.removeAt(backStack.lastIndex) },
                            onOpenManual = { backStack.add(Route.ManualPatch(key.packageName)) },
                            onPinSource = {
                                show(Route.SourceReview)
                            },
                            isRemovingReapply = key.removeFirst,
                        )
                    }
                    entry<Route.ApkDownload>(metadata = BottomSheetSceneStrategy.bottomSheet()) { key ->
                        ApkSourcesPane(backStack, key.packageName)
                    }
                    entry<Route.AppInfo>(metadata = BottomSheetSceneStrategy.bottomSheet()) { key ->
                        AppInfoPane(backStack, key.packageName)
                    }
                    entry<Route.SourceReview>(metadata = BottomSheetSceneStrategy.bottomSheet()) {
                        SourceReviewPane(graph, backStack)
                    }
                    entry<Route.ImportSource>(metadata = BottomSheetSceneStrategy.bottomSheet()) {
                        ImportSourcePane(graph, backStack)
                    }
                }
            )
        }

        // Single "Add a source" sheet; its model lives here.
        val addSourceVm: AddSourceViewModel = viewModel {
            // Created through the enclosing ViewModel owner, not a nav entry's store, so it
            // outlives navigation between entries.
            AddSourceViewModel(graph.importSource, graph.stageSourceZip, graph.reviewZipPluginArchive)
        }
        // True only while SourceReview is the top entry, not when it sits lower in the stack.
        val inReview = backStack.lastOrNull() == Route.SourceReview
        // Remembered per back stack so the sheet gets the same callback instances across
        // recompositions.
        val onUrl = remember(backStack) { { show(Route.SourceReview) } }
        val onRoute = remember(backStack) { ::show }
        AddSourceSheet(vm = addSourceVm, reviewing = inReview, onUrl = onUrl, onRoute = onRoute)
    }
}
