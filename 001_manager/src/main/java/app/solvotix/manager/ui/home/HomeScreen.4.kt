package app.solvotix.manager.ui.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Badge
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.settings_updates
import app.solvotix.manager.ui.components.IconButton
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.theme.Space
import kotlin.jvm.internal.Ref
import org.jetbrains.compose.resources.stringResource

// Adds a titled group of apps to the list; nothing is added for an empty group.
// Only the first group that is shown sits flush with the top.
private fun LazyListScope.appListSection(
    first: Ref.BooleanRef,
    key: String,
    title: String,
    supporting: String,
    apps: List<HomeApp>,
    action: (@Composable () -> Unit)? = null,
    entry: @Composable (HomeApp) -> Unit,
) {
    if (apps.isEmpty()) return
    // Empty groups return before this point, so they never use up the flush top. Only the first
    // group with apps gets zero top padding, and every later one gets Space.xxxl.
    val top = if (first.element) 0.dp else Space.xxxl
    first.element = false
    item(key = key) { appListSectionHeader(top, title, supporting, action) }
    // The section key goes into each item key, so the same app in two sections can still get
    // different keys.
    itemsIndexed(apps, key = { index, app -> appKey(key, index, app) }) { index, app ->
        Box(Modifier.padding(top = if (index == 0) Space.sm else Space.md)) {
            entry(app)
        }
    }
}

private fun openResult(
    viewModel: HomeViewModel,
    onOpen: (String) -> Unit,
): (Result<AppPackage>) -> Unit = { viewModel.open(it, onOpen) }

@Composable
private fun RowScope.updatesButton(
    onUpdates: () -> Unit,
    announcementDelegate: State<Announcement?>,
) {
    // The state is read here rather than by the caller, so only this scope recomposes when an
    // announcement appears or clears.
    val announcement by announcementDelegate
    Box {
        IconButton(Icons.Megaphone, stringResource(Res.string.settings_updates), onUpdates)
        if (announcement != null) {
            Badge(
                Modifier.align(Alignment.TopEnd).padding(Space.md),
                containerColor = MaterialTheme.colorScheme.primary,
            )
        }
    }
}

@Composable
private fun RowScope.bottomBar(
    viewModel: HomeViewModel,
    onSettings: () -> Unit,
    pickFile: () -> Unit,
    queryDelegate: State<String>,
    pickingDelegate: State<Boolean>,
) {
    val query by queryDelegate
    val picking by pickingDelegate
    HomeBar(
        query, remember(viewModel) { viewModel::onQueryChange }, onSettings, pickFile, picking,
    )
}
