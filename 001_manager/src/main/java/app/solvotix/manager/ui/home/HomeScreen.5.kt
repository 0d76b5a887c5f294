package app.solvotix.manager.ui.home

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.home_empty_body
import app.solvotix.manager.resources.home_empty_title
import app.solvotix.manager.resources.home_no_match
import app.solvotix.manager.resources.home_sources_off_action
import app.solvotix.manager.resources.home_sources_off_title
import app.solvotix.manager.ui.NoPatches
import app.solvotix.manager.ui.components.DialogAction
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.Loading
import app.solvotix.manager.ui.components.StateMessage
import app.solvotix.manager.ui.nav.Route
import org.jetbrains.compose.resources.stringResource

@Composable
fun HomeScreen(
    viewModel: HomeViewModel,
    onOpen: (Route) -> Unit,
    @Suppress("UNUSED_PARAMETER") onSettings: () -> Unit,
    @Suppress("UNUSED_PARAMETER") onUpdates: () -> Unit,
) {
    // Each flow is collected separately, so a change to any one of them recomposes this screen.
    val state by viewModel.state.collectAsState()
    val sourcesOff by viewModel.sourcesOff.collectAsState()
    val update by viewModel.pendingUpdate.collectAsState()
    val syncFailure by viewModel.syncFailure.collectAsState()
    val refreshing by viewModel.refreshing.collectAsState()
    val query by viewModel.query.collectAsState()
    val selected = viewModel.selected.collectAsState().value
    // The scaffold padding is passed to each branch rather than to PullToRefreshBox, so the pull
    // gesture and indicator cover the whole area.
    Scaffold(containerColor = Color.Transparent, contentWindowInsets = WindowInsets.safeDrawing) { padding ->
        val pull = rememberPullToRefreshState()
        // The indicator is given the same state and refreshing flag as the box, so the spinner
        // stays in step with the gesture and with sync.
        PullToRefreshBox(
            isRefreshing = refreshing,
            onRefresh = remember(viewModel) { viewModel::sync },
            state = pull,
            indicator = {
                val colors = MaterialTheme.colorScheme
                PullToRefreshDefaults.Indicator(
                    state = pull,
                    isRefreshing = refreshing,
                    modifier = Modifier.align(Alignment.TopCenter),
                    containerColor = colors.primaryContainer,
                    color = colors.onPrimaryContainer,
                )
            },
        ) {
            // Branches are tried in order and the first match wins, so loading comes first,
            // disabled sources outrank missing patches, and a search miss outranks the generic
            // empty message.
            when {
                !state.loaded -> Loading(Modifier.padding(padding))
                // No feeds while the user's registered sources are all off: point back at them instead.
                sourcesOff && state.patched.isEmpty() ->
                    StateMessage(
                        icon = Icons.layers,
                        title = stringResource(Res.string.home_sources_off_title),
                        body = null,
                        modifier = Modifier.padding(padding),
                        action = DialogAction(
                            stringResource(Res.string.home_sources_off_action),
                            remember(onOpen) { { onOpen(Route.Sources) } },
                        ),
                    )
                // Any patched entry suppresses this, so a list with patched apps still shows even
                // when no patches are available.
                state.noPatches && state.patched.isEmpty() ->
                    NoPatches(
                        pendingUpdate = update != null,
                        syncFailure = syncFailure,
                        onRetry = remember(viewModel) { viewModel::sync },
                        modifier = Modifier.padding(padding),
                    )
                // Only a search emptied the list: say what is going on rather than "add a source".
                state.empty && query.isNotBlank() ->
                    StateMessage(
                        icon = Icons.search,
                        title = stringResource(Res.string.home_no_match, query.trim()),
                        body = null,
                        modifier = Modifier.padding(padding),
                    )
                // Reached only when no earlier branch matched; if universal is nonzero, an empty
                // list still falls through to AppList.
                state.empty && state.universal == 0 -> {
                    StateMessage(
                        icon = Icons.layers,
                        title = stringResource(Res.string.home_empty_title),
                        body = stringResource(Res.string.home_empty_body),
                        modifier = Modifier.padding(padding),
                    )
                }
                else ->
                    AppList(
                        state = state,
                        canShowAll = viewModel.canShowAll,
                        padding = padding,
                        selected = selected,
                        onShowAll = remember(viewModel) { viewModel::toggleShowAll },
                        onHideOthers = remember(viewModel) { viewModel::hideOthers },
                        onOpen = remember(onOpen) { { app: String -> onOpen(Route.App(app)) } },
                    )
            }
        }
    }
}
