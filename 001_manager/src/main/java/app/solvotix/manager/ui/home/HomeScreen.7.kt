package app.solvotix.manager.ui.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.home_show_all
import app.solvotix.manager.ui.components.Button
import app.solvotix.manager.ui.components.ButtonSize
import app.solvotix.manager.ui.components.ButtonStyle
import app.solvotix.manager.ui.components.FeaturedHeader
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.theme.Layout
import app.solvotix.manager.ui.theme.Space
import kotlin.jvm.internal.Ref
import org.jetbrains.compose.resources.stringResource

// Builds the home list: the patched, ready and not-installed sections, then either
// the other apps or a button that shows them.
private fun LazyListScope.appListContent(
    state: HomeState,
    patchedTitle: String,
    readyTitle: String,
    readySupporting: String,
    notInstalledTitle: String,
    notInstalledSupporting: String,
    othersTitle: String,
    selected: String?,
    canShowAll: Boolean,
    onOpenPackage: (String) -> Unit,
    onHideOthers: () -> Unit,
    onShowAll: () -> Unit,
) {
    // One mutable flag shared by every section call below, starting true, so a change made while
    // building one section is seen by the next.
    val first = Ref.BooleanRef()
    first.element = true
    section(first, this, "patched", patchedTitle, null, state.patched,
        item = { patchedItem(selected, onOpenPackage, it) })
    section(first, this, "ready", readyTitle, readySupporting,
        state.ready, item = { readyItem(selected, onOpenPackage, it) })
    section(first, this, "notInstalled", notInstalledTitle, notInstalledSupporting,
        state.notInstalled, item = { notInstalledItem(selected, onOpenPackage, it) })
    val others = state.others
    // Once the other apps are shown, the show-all button is never added.
    if (others != null) {
        section(
            first, this, "others", othersTitle, null, others,
            { hideOthersAction(onHideOthers) },
        ) { othersItem(selected, onOpenPackage, it) }
    } else if (canShowAll && state.universal > 0) {
        // The show-all button appears only when the other apps are hidden, the caller allows it,
        // and there is at least one universal app. Its key has no colon, so it cannot clash with
        // "section:package" keys.
        item(key = "showAll") { showAllItem(onShowAll) }
    }
}

@Composable
private fun LazyItemScope.sectionItem(
    title: String,
    supporting: String?,
    topPadding: Dp,
    action: (@Composable () -> Unit)?,
) {
    Row(
        modifier = Modifier.padding(
            start = Layout.marginHome,
            end = Layout.marginHome - Space.md,
            top = topPadding,
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weighted header is measured after the action, so the action keeps its full width and
        // the header takes what remains.
        FeaturedHeader(title, supporting, Modifier.weight(1f))
        // With no action, the header fills the row alone.
        action?.invoke()
    }
}

@Composable
private fun LazyItemScope.showAllItem(onShowAll: () -> Unit) {
    Box(
        modifier = Modifier
            .padding(start = Layout.marginHome, top = Space.xxxl),
        contentAlignment = Alignment.TopStart,
    ) {
        Button(
            label = stringResource(Res.string.home_show_all),
            onClick = onShowAll,
            style = ButtonStyle.Tonal, size = ButtonSize.Medium,
            trailingIcon = Icons.chevronDown,
        )
    }
}

@Composable
private fun othersItem(selected: String?, onOpenPackage: (String) -> Unit, app: HomeApp) {
    HomeRow(app = app, selected = selected, onOpen = onOpenPackage)
}

// Item key: the section name followed by the app's package name.
private fun sectionKey(section: String, index: Int, app: HomeApp) =
    "$section:" + app.look.packageName
