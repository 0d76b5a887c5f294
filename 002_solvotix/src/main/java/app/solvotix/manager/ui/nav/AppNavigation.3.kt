package app.solvotix.manager.ui.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import app.solvotix.manager.AppGraph
import app.solvotix.manager.ui.app.PatchSessions
import app.solvotix.manager.ui.app.PatchesScreen
import app.solvotix.manager.ui.run.RunScreen
import app.solvotix.manager.ui.run.RunViewModel
import app.solvotix.manager.ui.settings.SettingsScreen
import app.solvotix.manager.ui.settings.SettingsViewModel
import kotlin.time.Clock

@Composable
private fun PatchesRoute(
    sessions: PatchSessions,
    graph: AppGraph,
    backStack: NavBackStack<NavKey>,
    route: Route.Patches,
) {
    val session = sessions.get(route.packageName)
    // Keyed on backStack and graph so PatchesScreen keeps the same lambda across recompositions
    // until either changes.
    val onOpen = remember(backStack, graph) { patchesOpenAction(backStack, graph) }
    PatchesScreen(session, onOpen)
}

@Composable
private fun RunRoute(
    graph: AppGraph,
    backStack: NavBackStack<NavKey>,
    route: Route.Run,
) {
    // The initializer runs only when the current owner holds no RunViewModel yet, so route is read
    // once at creation; createSavedStateHandle gives the model state that survives process
    // recreation.
    val vm: RunViewModel = viewModel(factory = viewModelFactory { initializer { RunViewModel(graph, route, createSavedStateHandle()) } })
    val onBack = remember(backStack, graph) { runBackAction(backStack, graph) }
    val onClose = remember(backStack) { runCloseAction(backStack) }
    // Keyed on route so the copy is built from the entry being shown, not from one captured on an
    // earlier composition.
    val onRestart = remember(backStack, route) {
        // Replacing the entry with a fresh timestamp makes it a new [Route.Run], so the run starts anew.
        { appNavigationReplace(backStack, route.copy(resume = false, nowMillis = Clock.System.now().toEpochMilliseconds())) }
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
    // The factory runs only when this owner holds no SettingsViewModel yet.
    val vm: SettingsViewModel = viewModel(factory = viewModelFactory { initializer { SettingsViewModel(graph) } })
    val onBack = remember(backStack, graph) { settingsBackAction(backStack, graph) }
    // Settings rows open their target screens from the Settings pane.
    val onOpen = remember(backStack) { { target: Route -> appNavigationOpen(backStack, Route.Settings, target) } }
    SettingsScreen(vm, onBack, onOpen)
}
