package app.solvotix.manager.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import app.solvotix.manager.AppGraph
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.app_patches
import app.solvotix.manager.resources.home_patches
import app.solvotix.manager.resources.patches_for_any
import app.solvotix.manager.resources.patches_no_match
import app.solvotix.manager.resources.source_apps
import app.solvotix.manager.resources.source_apps_body
import app.solvotix.manager.resources.source_filter
import app.solvotix.manager.resources.source_filter_all
import app.solvotix.manager.sdk.LocalizedPatch
import app.solvotix.manager.sdk.declared
import app.solvotix.manager.sdk.text
import app.solvotix.manager.sdk.universal
import app.solvotix.manager.ui.lookOf
import app.solvotix.manager.ui.components.AppIcon
import app.solvotix.manager.ui.components.AppLook
import app.solvotix.manager.ui.components.Chip
import app.solvotix.manager.ui.components.GroupedItem
import app.solvotix.manager.ui.components.IconBadge
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.ItemGroup
import app.solvotix.manager.ui.components.StateMessage
import app.solvotix.manager.ui.components.Sheet
import app.solvotix.manager.ui.components.itemGroup
import app.solvotix.manager.ui.theme.Sizes
import app.solvotix.manager.ui.theme.Space
import app.solvotix.sdk.PatchMetadata
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/**
 * The non-hidden patches, binned by the app each one declares it works on, largest group first.
 * A patch targeting several apps shows under each of them; universal patches gather in a trailing
 * group without an app.
 */
suspend fun AppGraph.patchGroups(patches: List<PatchMetadata>): List<PatchGroup> {
    val shown = patches.filterNot { it.spec.hidden }.map { LocalizedPatch(it, it.text()) }
    // One pair per declared app, so a patch declaring two apps lands in both groups. A patch
    // declaring none only shows up if it is universal.
    val byApp = shown
        .flatMap { patch -> patch.meta.declared.map { it.`package` to patch } }
        .groupBy({ it.first }, { it.second })
        .map { (pkg, list) -> PatchGroup(lookOf(this, pkg), list.distinct()) }
        .sortedByDescending { it.patches.size }
    val universal = shown.filter { it.meta.universal }
    val any = universal.takeIf { it.isNotEmpty() }?.let { PatchGroup(null, it) }
    // The catch-all group always comes last, whatever its size, and is left out when no patch is
    // universal.
    return byApp + listOfNotNull(any)
}

/** The group's title: the app's own name, or the catch-all's label. */
@Composable
fun PatchGroup.name(): String = app?.name ?: stringResource(Res.string.patches_for_any)

/** A group's header row: its icon, its name and its patch count. */
@Composable
fun PatchGroupHeader(group: PatchGroup) {
    Row(
        Modifier.padding(top = Space.lg, bottom = Space.xs),
        horizontalArrangement = Arrangement.spacedBy(Space.md),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PatchGroupIcon(group, Sizes.iconMd)
        Text(group.name(), Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleSmall)
        val count = group.patches.size
        Text(
            pluralStringResource(Res.plurals.home_patches, count, count),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/** The group's leading glyph: the app's own icon, or the catch-all's badge. Shared by the group
 * header and the apps sheet. */
@Composable
fun PatchGroupIcon(group: PatchGroup, size: Dp) {
    val app = group.app
    if (app != null) AppIcon(app, size) else IconBadge(Icons.Layers, size)
}

/**
 * The patches section: its label, the app filter, then each visible group's header followed by
 * its patches as one grouped card. [groups] is null while nothing is known yet; when no group
 * passes [filter], a message naming the trimmed [query] is shown instead. [opened] marks the patch
 * shown as selected, and [onOpen], when given, makes the rows tappable.
 */
fun LazyListScope.patchSection(
    groups: List<PatchGroup>?,
    filter: AppFilter,
    onFilter: (AppFilter) -> Unit,
    query: String = "",
    opened: String? = null,
    onOpen: ((LocalizedPatch) -> Unit)? = null,
) {
    pageSection(Res.string.app_patches)
    // While groups are unknown, a single empty item stands for the section and the filter row is
    // not shown.
    groups ?: run {
        item { }
        return
    }
    item { AppFilters(groups, filter, onFilter) }
    val visible = groups.filter { filter.shows(it) && it.patches.isNotEmpty() }
    // The filter row stays above this message, so a filter that matches nothing can still be
    // changed.
    if (visible.isEmpty()) item {
        StateMessage(Icons.Search, stringResource(Res.string.patches_no_match, query.trim()), null)
    }
    for (group in visible) {
        // The catch-all has no app, so its key is empty, giving "group:" and "/<id>".
        val key = group.app?.packageName.orEmpty()
        item("group:$key") { PatchGroupHeader(group) }
        // Each group's patches share one card.
        itemGroup {
            // The key joins the group key and the patch id, so one patch shown under two apps
            // still gets two distinct keys, as the lazy list requires.
            for (patch in group.patches) item("$key/${patch.meta.spec.id}") { shape ->
                GroupedItem(
                    title = patch.text.name,
                    shape = shape,
                    supporting = patch.text.description.ifEmpty { null },
                    icon = Icons.Patch,
                    selected = opened == patch.meta.spec.id,
                    onClick = onOpen?.let { open -> remember(open, patch) { { open(patch) } } },
                    trailing = onOpen?.let { @Composable { Icon(Icons.ChevronRight, contentDescription = null) } },
                )
            }
        }
    }
}

/**
 * The app filter: an *All* chip with the total patch count, then one chip per group with its name
 * and patch count. The chip of the current [filter] is marked selected and can't be tapped again.
 */
@Composable
private fun AppFilters(groups: List<PatchGroup>, filter: AppFilter, onFilter: (AppFilter) -> Unit) {
    val optionLabel = Res.string.source_filter
    val options = buildList {
        // A patch listed under several apps counts once per group. One patch in two groups adds 2
        // to this total.
        val all = groups.sumOf { it.patches.size }
        add(AppFilter.All to stringResource(optionLabel, stringResource(Res.string.source_filter_all), all))
        for (group in groups) {
            // The catch-all group maps to Only(null).
            add(AppFilter.Only(group.app?.packageName) to stringResource(optionLabel, group.name(), group.patches.size))
        }
    }
    LazyRow(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(Space.sm)) {
        // Keys come from each option's string form, so two options must never print alike.
        items(options, key = { (option) -> option.toString() }) { (option, label) ->
            Chip(label, Modifier.semantics { selected = option == filter }, option == filter, { onFilter(option) })
        }
    }
}

/**
 * A sheet listing the patch groups with their patch counts; choosing one passes an
 * [AppFilter.Only] for its app to [onChoose].
 */
@Composable
fun AppsSheet(groups: List<PatchGroup>, onDismiss: () -> Unit, onChoose: (AppFilter) -> Unit) {
    Sheet(
        title = stringResource(Res.string.source_apps),
        onDismiss = onDismiss,
        body = stringResource(Res.string.source_apps_body),
    ) {
        ItemGroup {
            for (group in groups) item { shape ->
                GroupedItem(
                    title = group.name(),
                    shape = shape,
                    supporting = pluralStringResource(Res.plurals.home_patches, group.patches.size, group.patches.size),
                    leading = { PatchGroupIcon(group, Sizes.appIconSm) },
                    onClick = { onChoose(AppFilter.Only(group.app?.packageName)) },
                    trailing = { Icon(Icons.ChevronRight, contentDescription = null) },
                )
            }
        }
    }
}
