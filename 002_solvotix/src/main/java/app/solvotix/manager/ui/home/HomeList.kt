/*
 * Builds the home screen's scrolling list from a HomeState and the shown updates, grouped into
 * sections for updates, patched, ready, not installed and other apps. AppList defines a local
 * section helper inside the LazyColumn builder. For a non-empty list it emits a header item and
 * then one keyed item per app. Updates use AppUpdateCard, patched and ready apps use HomeCard, and
 * not-installed and other apps use HomeRow. Each entry becomes a shared container keyed by its
 * package name, and the entry whose package equals selected is drawn as selected. User actions go
 * back to the caller through the callbacks, and opening an app passes its package name.
 */
package app.solvotix.manager.ui.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.home_applied
import app.solvotix.manager.resources.home_hide_others
import app.solvotix.manager.resources.home_mounted
import app.solvotix.manager.resources.home_not_installed_supporting
import app.solvotix.manager.resources.home_not_installed_title
import app.solvotix.manager.resources.home_others
import app.solvotix.manager.resources.home_patched_title
import app.solvotix.manager.resources.home_patches
import app.solvotix.manager.resources.home_ready_supporting
import app.solvotix.manager.resources.home_ready_title
import app.solvotix.manager.resources.home_saved
import app.solvotix.manager.resources.home_show_all
import app.solvotix.manager.resources.home_universal
import app.solvotix.manager.resources.home_update_all
import app.solvotix.manager.resources.home_updates_title
import app.solvotix.manager.resources.home_version_patches
import app.solvotix.manager.resources.source_newest
import app.solvotix.manager.ui.ShownUpdate
import app.solvotix.manager.ui.versionLabel
import app.solvotix.manager.ui.components.AppCard
import app.solvotix.manager.ui.components.AppLook
import app.solvotix.manager.ui.components.AppRow
import app.solvotix.manager.ui.components.ButtonSize
import app.solvotix.manager.ui.components.ButtonStyle
import app.solvotix.manager.ui.components.Button
import app.solvotix.manager.ui.components.FeaturedHeader
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.appCardShape
import app.solvotix.manager.ui.nav.ContainerEnd
import app.solvotix.manager.ui.nav.SharedKeys
import app.solvotix.manager.ui.nav.sharedContainer
import app.solvotix.manager.ui.theme.Layout
import app.solvotix.manager.ui.theme.Space

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/** App list: sections for updates, patched, ready, not-installed, and others. */
@Composable
fun AppList(
    state: HomeState,
    updates: List<ShownUpdate>,
    canShowAll: Boolean,
    padding: PaddingValues,
    selected: String?,
    onShowAll: () -> Unit,
    onHideOthers: () -> Unit,
    onUpdate: (ShownUpdate) -> Unit,
    onUpdateAll: () -> Unit,
    onOpen: (String) -> Unit,
) {
    // Titles are resolved here, in composition, because section takes plain Strings and the
    // LazyColumn builder lambda below is not composable.
    val updatesTitle = stringResource(Res.string.home_updates_title)
    val patchedTitle = stringResource(Res.string.home_patched_title)
    val readyTitle = stringResource(Res.string.home_ready_title)
    val readySupporting = stringResource(Res.string.home_ready_supporting)
    val notInstalledTitle = stringResource(Res.string.home_not_installed_title)
    val notInstalledSupporting = stringResource(Res.string.home_not_installed_supporting)
    val othersTitle = stringResource(Res.string.home_others)
    val list = rememberLazyListState()
    // Stay at the top when already there
    if (list.firstVisibleItemIndex == 0 && list.firstVisibleItemScrollOffset == 0)
        // This runs on every recomposition. It pins the list to index 0 instead of letting it
        // follow the old first item's key when items are added above it, for example when an
        // updates section appears.
        list.requestScrollToItem(0, 0)
    LazyColumn(
        Modifier.fillMaxSize(),
        state = list,
        contentPadding = PaddingValues(top = Space.lg, bottom = padding.calculateBottomPadding() + Space.lg),
    ) {
        // The flag is shared by every section call in one run of the builder. Sections are called
        // in a fixed order, so only the first non-empty one gets a zero top gap.
        var first = true
        fun <T> section(
            key: String, title: String, supporting: String?, apps: List<T>,
            look: (T) -> AppLook, action: (@Composable () -> Unit)? = null, entry: @Composable (T) -> Unit,
        ) {
            // An empty list emits neither a header nor items, and it leaves first untouched. The
            // next non-empty section then becomes the flush one.
            if (apps.isEmpty()) return
            // The first shown header sits flush with the list's top
            val top = if (first) 0.dp else Space.xxxl
            first = false
            item(key = key) {
                Row(
                    Modifier.padding(start = Layout.marginHome, top = top, end = Layout.marginHome - Space.md),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    FeaturedHeader(title, supporting, Modifier.weight(1f))
                    action?.invoke()
                }
            }
            // Keys are prefixed with the section key, for example "ready:pkg", so the same package
            // can appear in two sections. Within one section each package must appear only once,
            // or the LazyColumn keys collide. The first entry sits closer to its header than the
            // later ones.
            itemsIndexed(apps, key = { _, app -> "$key:${look(app).packageName}" }) { index, app ->
                Box(Modifier.padding(top = if (index == 0) Space.sm else Space.md)) { entry(app) }
            }
        }
        // Update all only when more than one update joins it
        val updateAll = updates.count { it.joinsUpdateAll } > 1
        section(
            "updates", updatesTitle, null, updates, ShownUpdate::look,
            action = {
                if (updateAll)
                    Button(stringResource(Res.string.home_update_all), onUpdateAll, style = ButtonStyle.Text)
            },
        ) { update ->
            val pkg = update.look.packageName
            AppUpdateCard(
                update, { onUpdate(update) }, { onOpen(pkg) },
                Modifier.padding(horizontal = Layout.marginHome).sharedContainer(
                    SharedKeys.app(pkg), appCardShape(pkg == selected), ContainerEnd.Opener,
                ),
                pkg == selected,
            )
        }
        // Apps with a shown update are left out of the patched section
        val updating = updates.mapTo(mutableSetOf()) { it.look.packageName }
        section("patched", patchedTitle, null, state.patched.filter { it.look.packageName !in updating }, HomeApp::look) { app ->
            HomeCard(app, selected, onOpen)
        }
        section("ready", readyTitle, readySupporting, state.ready, HomeApp::look) { app ->
            HomeCard(app, selected, onOpen)
        }
        section("notInstalled", notInstalledTitle, notInstalledSupporting, state.notInstalled, HomeApp::look) { app ->
            HomeRow(app, selected, onOpen)
        }
        // A local copy lets the null check smart-cast state.others. A non-null list means the
        // others are expanded and shown with a hide button. Otherwise a show-all button appears
        // only when canShowAll is set and state.universal is above zero.
        val others = state.others
        if (others != null) {
            section(
                "others", othersTitle, null, others, HomeApp::look,
                action = { Button(stringResource(Res.string.home_hide_others), onHideOthers, style = ButtonStyle.Text) },
            ) { app ->
                HomeRow(app, selected, onOpen)
            }
        } else if (canShowAll && state.universal > 0) {
            // This item is added directly rather than through section, so it never clears first
            // and always keeps the large top gap.
            item(key = "showAll") {
                Box(Modifier.padding(start = Layout.marginHome, top = Space.xxxl)) {
                    Button(
                        stringResource(Res.string.home_show_all), onShowAll,
                        style = ButtonStyle.Tonal, size = ButtonSize.Medium, icon = Icons.chevronDown,
                    )
                }
            }
        }
    }
}

/**
 * Builds the card subtitle in priority order. A saved app shows the saved label with its version.
 * With applied null, the version label is shown, or the newest-source text when there is no
 * version. Otherwise a plural count is shown, for example applied = 3 with mounted false giving
 * home_applied for 3.
 */
@Composable
private fun HomeCard(app: HomeApp, selected: String?, onOpen: (String) -> Unit) {
    val packageName = app.look.packageName
    AppCard(
        app.look,
        if (app.saved)
            stringResource(Res.string.home_saved, versionLabel(app.versionName))
        else if (app.applied == null)
            app.versionName?.let { versionLabel(it) } ?: stringResource(Res.string.source_newest)
        else pluralStringResource(
            if (app.mounted) Res.plurals.home_mounted else Res.plurals.home_applied,
            app.applied, app.applied,
        ),
        { onOpen(packageName) },
        Modifier.padding(horizontal = Layout.marginHome).sharedContainer(
            SharedKeys.app(packageName), appCardShape(packageName == selected), ContainerEnd.Opener,
        ),
        packageName == selected,
    )
}

/**
 * Builds the row subtitle from patchCount. A count and a version give home_version_patches, and a
 * count alone gives home_patches. A null count gives the universal label. Rows always use a
 * rectangular shared container, whatever the selection.
 */
@Composable
private fun HomeRow(app: HomeApp, selected: String?, onOpen: (String) -> Unit) {
    AppRow(
        app.look,
        app.patchCount?.let {
            app.versionName?.let { version -> pluralStringResource(Res.plurals.home_version_patches, it, it, version) }
                ?: pluralStringResource(Res.plurals.home_patches, it, it)
        } ?: stringResource(Res.string.home_universal),
        { onOpen(app.look.packageName) },
        Modifier.sharedContainer(SharedKeys.app(app.look.packageName), RectangleShape, ContainerEnd.Opener),
        Layout.marginHome,
        selected = app.look.packageName == selected,
    )
}
