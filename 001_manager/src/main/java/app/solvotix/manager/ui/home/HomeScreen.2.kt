package app.solvotix.manager.ui.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.home_install_file
import app.solvotix.manager.resources.home_not_installed_supporting
import app.solvotix.manager.resources.home_not_installed_title
import app.solvotix.manager.resources.home_others
import app.solvotix.manager.resources.home_patched_title
import app.solvotix.manager.resources.home_ready_supporting
import app.solvotix.manager.resources.home_ready_title
import app.solvotix.manager.resources.home_search
import app.solvotix.manager.resources.home_settings
import app.solvotix.manager.ui.components.SearchBar
import app.solvotix.manager.ui.theme.Space
import org.jetbrains.compose.resources.stringResource

@Composable
private fun RowScope.HomeBar(
    query: String,
    onQueryChange: (String) -> Unit,
    onSettings: () -> Unit,
    onPickFile: () -> Unit,
    picking: Boolean,
) {
    // Local to this bar and changed only through the search bar's onActiveChange, so the side
    // buttons come back as soon as search deactivates.
    var searching by remember { mutableStateOf(false) }
    // Settings and the pick-file button hide while the search bar is active.
    Row(
        modifier = Modifier.weight(1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AnimatedVisibility(!searching) {
            RoundNavigationButton(
                icon = MaterialSymbols.Settings,
                onClick = onSettings,
                contentDescription = Res.string.home_settings,
                modifier = Modifier.padding(end = Space.sm),
            )
        }
        // The weight lets the search bar take the width the side buttons give up when they animate
        // out.
        SearchBar(
            query = query,
            onQueryChange = onQueryChange,
            placeholder = stringResource(Res.string.home_search),
            modifier = Modifier.weight(1f),
            onActiveChange = { searching = it },
        )
        AnimatedVisibility(!searching) {
            // Disabled while picking is true, so a second pick cannot start before the current one
            // clears.
            NavigationButtonRow(
                onClick = onPickFile,
                enabled = !picking,
                icon = MaterialSymbols.Folder,
                text = Res.string.home_install_file,
                modifier = Modifier.padding(start = Space.sm),
            )
        }
    }
}

@Composable
private fun AppList(
    state: HomeState,
    canShowAll: Boolean,
    padding: PaddingValues,
    selected: String,
    onShowAll: () -> Unit,
    onHideOthers: () -> Unit,
    onOpen: (String) -> Unit,
) {
    // Strings are resolved here because the LazyColumn builder lambda is not composable; the item
    // blocks just capture them.
    val patchedTitle = stringResource(Res.string.home_patched_title)
    val readyTitle = stringResource(Res.string.home_ready_title)
    val readySupporting = stringResource(Res.string.home_ready_supporting)
    val notInstalledTitle = stringResource(Res.string.home_not_installed_title)
    val notInstalledSupporting = stringResource(Res.string.home_not_installed_supporting)
    val othersTitle = stringResource(Res.string.home_others)
    // Only the bottom inset of padding is applied, plus Space.lg, so the last group can scroll
    // clear of it; the top uses Space.lg alone.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            top = Space.lg,
            bottom = padding.calculateBottomPadding() + Space.lg,
        ),
    ) {
        // An empty list adds no item at all, so its header is not drawn either.
        if (state.patched.isNotEmpty()) {
            displayedApps(state.patched, canShowAll, 0).let { (visible, more) ->
                item {
                    // Show-all and hide-others are no-ops for patched apps, and no hide-others
                    // flag is passed, unlike the groups below.
                    AppGroupSurface(
                        title = patchedTitle,
                        subtitleRes = null,
                        apps = visible,
                        hidden = emptyList(),
                        showAll = true,
                        moreCount = more,
                        selected = selected,
                        actionHint = patchActionHint(state),
                        onShowAll = {},
                        onHideOthers = {},
                        onSelect = onOpen,
                    )
                }
            }
        }

        if (state.ready.isNotEmpty()) {
            // Ready and not-installed groups both take their limit from the current selection, so
            // changing selection can change how many show.
            displayedApps(
                apps = state.ready,
                showAll = canShowAll,
                nextLimit = nextReadyLimit(selected),
            ).let { (visible, more) ->
                item {
                    AppGroupSurface(
                        title = readyTitle,
                        subtitleRes = readySupporting,
                        apps = visible,
                        hidden = emptyList(),
                        showAll = true,
                        moreCount = more,
                        canHideOthers = true,
                        selected = selected,
                        onShowAll = onShowAll,
                        onHideOthers = onHideOthers,
                        onSelect = onOpen,
                    )
                }
            }
        }

        if (state.notInstalled.isNotEmpty()) {
            displayedApps(
                apps = state.notInstalled,
                showAll = canShowAll,
                nextLimit = nextReadyLimit(selected),
            ).let { (visible, more) ->
                item {
                    AppGroupSurface(
                        title = notInstalledTitle,
                        subtitleRes = notInstalledSupporting,
                        apps = visible,
                        hidden = emptyList(),
                        showAll = true,
                        moreCount = more,
                        canHideOthers = true,
                        selected = selected,
                        onShowAll = onShowAll,
                        onHideOthers = onHideOthers,
                        onSelect = onOpen,
                    )
                }
            }
        }

        if (state.bundled.isNotEmpty()) {
            // Bundled apps use the fixed READY_LIMIT rather than a selection-based limit.
            displayedApps(state.bundled, canShowAll, READY_LIMIT).let { (visible, more) ->
                item {
                    // This is the only group whose showAll follows canShowAll, and selected is
                    // null, so no bundled app is marked as selected.
                    AppGroupSurface(
                        title = othersTitle,
                        subtitleRes = null,
                        apps = visible,
                        hidden = emptyList(),
                        showAll = canShowAll,
                        moreCount = more,
                        canHideOthers = true,
                        selected = null,
                        onShowAll = onShowAll,
                        onHideOthers = onHideOthers,
                        onSelect = onOpen,
                    )
                }
            }
        }
    }
}
