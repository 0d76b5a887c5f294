package app.solvotix.manager.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.patches_hide_options
import app.solvotix.manager.resources.patches_show_options
import app.solvotix.manager.resources.selected
import app.solvotix.manager.ui.nav.ContainerEnd
import app.solvotix.manager.ui.nav.SharedKeys
import app.solvotix.manager.ui.nav.sharedIcon
import app.solvotix.manager.ui.nav.sharedText
import app.solvotix.manager.ui.theme.Borders
import app.solvotix.manager.ui.theme.Layout
import app.solvotix.manager.ui.theme.Radius
import app.solvotix.manager.ui.theme.Sizes
import app.solvotix.manager.ui.theme.Space
import app.solvotix.manager.ui.theme.extendedColors

import org.jetbrains.compose.resources.stringResource

/** Corner shape for the [index]th of [total] rows in a grouped list. */
private fun groupShape(index: Int, total: Int): Shape {
    // Both ends get Radius.lg: with 3 rows, row 0 is lg over sm, row 1 is sm over sm, and row 2 is
    // sm over lg. A single row (total 1) is lg on all four corners.
    val top = if (index == 0) Radius.lg else Radius.sm
    val bottom = if (index == total - 1) Radius.lg else Radius.sm
    return RoundedCornerShape(top, top, bottom, bottom)
}

/**
 * A grouped list: the [content] rows stacked with a [Space.xs] gap; the outer corners of
 * the group are rounded larger than the inner ones.
 */
@Composable
fun ItemGroup(
    modifier: Modifier = Modifier,
    content: ItemGroupScope.() -> Unit,
) {
    // The builder runs at once and collects the rows in order. A row's position alone decides its
    // corner shape.
    val items = ItemGroupScope().apply(content).items
    Column(modifier, verticalArrangement = Arrangement.spacedBy(Space.xs)) {
        items.forEachIndexed { index, item -> item.content(groupShape(index, items.size)) }
    }
}

/**
 * The same grouped list emitted as [LazyListScope] items, for screens that scroll.
 * Each row is keyed on its key; the first row is padded by [top] when that is positive.
 */
fun LazyListScope.itemGroup(
    top: Dp = 0.dp,
    content: ItemGroupScope.() -> Unit,
) {
    // The builder runs while the lazy list is being built, not in composition. Lazy lists reject
    // duplicate keys, so row keys must differ across the whole list, including rows from other
    // itemGroup calls.
    val items = ItemGroupScope().apply(content).items
    items.forEachIndexed { index, row ->
        item(key = row.key) {
            // Only the first row is wrapped, so the gap scrolls away with it. The positive check
            // also skips negative values, which padding rejects.
            if (index == 0 && top > 0.dp) {
                Box(Modifier.padding(top = top)) { row.content(groupShape(index, items.size)) }
            } else {
                row.content(groupShape(index, items.size))
            }
        }
    }
}

/**
 * A bespoke grouped row: the same tonal frame as the stock rows, but with a free-form
 * leading and trailing slot.
 */
@Composable
fun GroupedItem(
    title: String,
    shape: Shape,
    modifier: Modifier = Modifier,
    supporting: String? = null,
    supportingStyle: TextStyle = MaterialTheme.typography.bodyMedium,
    supportingLines: Int = Int.MAX_VALUE,
    icon: ImageVector? = null,
    iconTint: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    leading: (@Composable () -> Unit)? = null,
    selected: Boolean = false,
    titleColor: Color = MaterialTheme.colorScheme.onSurface,
    onClick: (() -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
) {
    // An explicit leading slot wins over icon. With neither, the frame draws no leading slot.
    GroupedItemFrame(
        shape = shape,
        selected = selected,
        // A row without onClick gets no click handler.
        modifier = if (onClick != null) modifier.clickable(onClick = onClick) else modifier,
        leading = leading ?: icon?.let { vector ->
            { ItemIcon(vector, iconTint) }
        },
    ) {
        // The weight lets the text take the leftover width, which keeps the trailing content at
        // the end edge.
        ItemText(
            title = title,
            supporting = supporting,
            modifier = Modifier.weight(1f),
            titleStyle = MaterialTheme.typography.bodyLarge,
            titleColor = titleColor,
            supportingStyle = supportingStyle,
            supportingLines = supportingLines,
        )
        // trailing comes after the weighted text, so it hugs the end of the row.
        trailing?.invoke()
    }
}

/** A grouped list row with a trailing Material 3 `Switch`; the row toggles it too. */
@Composable
fun SwitchItem(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    shape: Shape,
    modifier: Modifier = Modifier,
    supporting: String? = null,
    icon: ImageVector? = null,
    enabled: Boolean = true,
) = ToggleItem(
    title, checked, onCheckedChange, shape, modifier, supporting, icon, enabled,
    Role.Switch,
) { Switch(checked, null, enabled = enabled) }

/** A grouped list row with a trailing Material 3 `Checkbox`; the row toggles it too. */
@Composable
fun CheckboxItem(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    shape: Shape,
    modifier: Modifier = Modifier,
    supporting: String? = null,
    icon: ImageVector? = null,
    enabled: Boolean = true,
) = ToggleItem(
    title, checked, onCheckedChange, shape, modifier, supporting, icon, enabled,
    Role.Checkbox,
) { Checkbox(checked, null, enabled = enabled) }

/** The shared frame of the toggle rows: the whole tile toggles a system component. */
@Composable
private fun ToggleItem(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    shape: Shape,
    modifier: Modifier,
    supporting: String?,
    icon: ImageVector?,
    enabled: Boolean,
    role: Role,
    control: @Composable () -> Unit,
) = GroupedItemFrame(
    shape = shape,
    selected = false,
    // The row is the target; the control only mirrors the state.
    modifier = modifier
        .toggleable(
            value = checked,
            enabled = enabled,
            role = role,
            onValueChange = onCheckedChange,
        ).alpha(if (enabled) 1f else 0.38f),
    leading = icon?.let { vector -> { ItemIcon(vector) } },
) {
    // The 0.38 alpha set in the modifier above fades the whole tile, control included.
    ItemText(
        title = title,
        supporting = supporting,
        modifier = Modifier.weight(1f),
        titleStyle = MaterialTheme.typography.bodyLarge,
    )
    control()
}

@Composable
private fun ItemIcon(
    icon: ImageVector,
    tint: Color = MaterialTheme.colorScheme.onSurfaceVariant,
) {
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier.size(Sizes.iconMd),
        tint = tint,
    )
}

/** The shared grouped-row chrome: container, selection tint, and the leading slot. */
@Composable
private fun GroupedItemFrame(
    shape: Shape,
    selected: Boolean,
    modifier: Modifier,
    leading: (@Composable () -> Unit)?,
    content: @Composable RowScope.() -> Unit,
) {
    // The minimum height is set before the padding, so it includes both Space.md paddings. This
    // leaves at least Sizes.appIconSm for the content, so a row without an icon is as tall as one
    // holding a small app icon.
    val colors = MaterialTheme.colorScheme
    // The caller's modifier applies inside the clipped, painted container.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(if (selected) colors.secondaryContainer else colors.surfaceContainer)
            .then(modifier)
            .defaultMinSize(minHeight = Sizes.appIconSm + Space.md * 2)
            .padding(horizontal = Space.lg, vertical = Space.md),
        horizontalArrangement = Arrangement.spacedBy(Space.lg),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The leading slot comes first, and Space.lg separates every child.
        leading?.invoke()
        content()
    }
}

/** The trailing disclosure affordance — a chevron, rotatable for an expanding row. */
@Composable
fun Chevron(expanded: Boolean? = null) {
    // null shows a right chevron for navigation. false shows a down chevron, and true shows that
    // same down chevron turned 180 degrees so it points up.
    TrailingIcon(
        if (expanded == null) Icons.chevronRight else Icons.chevronDown,
        Modifier.rotate(if (expanded == true) 180f else 0f),
    )
}

/** The trailing external-link mark. */
@Composable
fun ExternalMark() = TrailingIcon(Icons.externalLink)

@Composable
private fun TrailingIcon(icon: ImageVector, modifier: Modifier = Modifier) {
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = modifier.size(Sizes.iconMd),
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

/** The trailing primary check mark for a selected row. */
@Composable
fun SelectedMark() {
    // The other marks here are decorative and have no description. This one is the only mark that
    // tells accessibility services the row is selected.
    Icon(
        imageVector = Icons.check,
        contentDescription = stringResource(Res.string.selected),
        modifier = Modifier.size(Sizes.iconMd),
        tint = MaterialTheme.colorScheme.primary,
    )
}

/** A `labelLarge` section label in the primary colour, with vertical padding. */
@Composable
fun SectionLabel(text: String, modifier: Modifier = Modifier) {
    Text(
        text,
        modifier.padding(vertical = Space.sm),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.labelLarge,
    )
}

/** A `labelLarge` heading in the primary colour, with an optional [supporting] line. */
@Composable
fun FeaturedHeader(
    title: String,
    supporting: String?,
    modifier: Modifier = Modifier,
) = ItemText(
    title = title,
    supporting = supporting,
    modifier = modifier,
    titleStyle = MaterialTheme.typography.labelLarge,
    titleColor = MaterialTheme.colorScheme.primary,
)

/**
 * An app row — the app's icon, its name, and a [supporting] line below it. [margin] sets
 * the horizontal padding. The whole row is tappable and tinted when [selected].
 */
@Composable
fun AppRow(
    app: AppLook,
    supporting: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    margin: Dp = Layout.margin,
    selected: Boolean = false,
) = Row(
    modifier
        .fillMaxWidth()
        .background(if (selected) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent)
        .clickable(onClick = onClick)
        .padding(horizontal = margin),
    horizontalArrangement = Arrangement.spacedBy(Space.lg),
    verticalAlignment = Alignment.CenterVertically,
) {
    // All three shared elements take their keys from app.packageName, so the icon, name and
    // supporting line pair up by package.
    AppIcon(
        app,
        Sizes.appIconLg,
        Modifier.sharedIcon(SharedKeys.appIcon(app.packageName), ContainerEnd.Opener),
    )
    ItemText(
        title = app.name,
        supporting = supporting, modifier = Modifier.weight(1f),
        titleModifier = Modifier.sharedText(SharedKeys.appName(app.packageName), ContainerEnd.Opener),
        supportModifier = Modifier.sharedText(SharedKeys.appSupport(app.packageName), ContainerEnd.Opener),
    )
}

/** A design-system checkbox — a square with a primary fill and tick when set, an
 *  outlined square when not — faded when not [enabled]. */
@Composable
private fun CheckboxMark(checked: Boolean, enabled: Boolean, modifier: Modifier = Modifier) {
    val colors = MaterialTheme.colorScheme
    // A checked box is filled with no border, and an unchecked box has only a border. The two
    // states never draw both.
    val shape = RoundedCornerShape(Radius.xs)
    Box(
        modifier
            .size(Sizes.iconSm)
            .alpha(if (enabled) 1f else 0.38f)
            .then(
                if (checked) {
                    Modifier.background(colors.primary, shape)
                } else {
                    Modifier.border(Borders.thick, colors.onSurfaceVariant, shape)
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The tick is drawn only when checked, in onPrimary on the primary fill.
        if (checked) {
            Icon(
                imageVector = Icons.check,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = colors.onPrimary,
            )
        }
    }
}

/** A descriptive note rendered in the colour of its tone (see [RowNote]). */
@Composable
fun NoteText(note: RowNote, modifier: Modifier = Modifier) {
    // This when is an expression, so it must cover every NoteTone. A new tone fails to compile
    // until it gets a colour here.
    val color = when (note.tone) {
        NoteTone.Info -> MaterialTheme.colorScheme.primary
        NoteTone.Caution -> MaterialTheme.extendedColors.warning
        NoteTone.Error -> MaterialTheme.colorScheme.error
    }
    Text(
        note.text,
        modifier,
        color = color,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/**
 * A patch-picker row: a design-system checkbox beside the patch [title], its [description]
 * and any [notes], and an optional disclosure button ([onExpand]) whose [options] expand
 * below. Toggling the row fires [onCheckedChange]; options appear only while [expanded].
 */
@Composable
fun PatchRow(
    title: String,
    description: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    notes: List<RowNote> = emptyList(),
    expanded: Boolean? = null,
    onExpand: (() -> Unit)? = null,
    options: @Composable ColumnScope.() -> Unit = {},
) {
    val colors = MaterialTheme.colorScheme
    Column(modifier.fillMaxWidth()) {
        // The toggleable covers only this inner row, so taps inside the expanded options below
        // never toggle the patch.
        Row(
            Modifier
                .fillMaxWidth()
                .toggleable(
                    value = checked,
                    enabled = enabled,
                    role = Role.Checkbox,
                    onValueChange = onCheckedChange,
                ).padding(
                    start = Layout.margin,
                    top = Space.md,
                    end = if (onExpand != null) Space.xs else Layout.margin,
                    bottom = Space.md,
                ),
            horizontalArrangement = Arrangement.spacedBy(Space.lg),
            verticalAlignment = Alignment.Top,
        ) {
            // The row aligns to Top, so this small top offset moves the box down toward the first
            // line of the title.
            CheckboxMark(checked, enabled, Modifier.padding(top = Space.xxs))
            // The text column fades by itself when disabled. CheckboxMark applies its own alpha.
            Column(
                Modifier.weight(1f).alpha(if (enabled) 1f else 0.38f),
                verticalArrangement = Arrangement.spacedBy(Space.xxs),
            ) {
                Text(
                    title,
                    color = colors.onSurface,
                    style = MaterialTheme.typography.titleMedium,
                )
                // An empty description is left out, so spacedBy adds no empty gap under the title.
                if (description.isNotEmpty()) {
                    Text(
                        description,
                        color = colors.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                notes.forEach { NoteText(it) }
            }
            if (onExpand != null) {
                IconButton(
                    if (expanded == true) Icons.chevronUp else Icons.chevronDown,
                    stringResource(
                        if (expanded == true) Res.string.patches_hide_options else Res.string.patches_show_options,
                    ),
                    onExpand,
                )
            }
        }
        // The start inset is Layout.margin + Sizes.iconSm + Space.lg. That is the row's start
        // padding, the checkbox width and the row gap, so the options line up under the title
        // column.
        if (expanded == true) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = Layout.margin + Sizes.iconSm + Space.lg,
                        end = Layout.margin,
                        bottom = Space.md,
                    ),
                verticalArrangement = Arrangement.spacedBy(Space.md),
                content = options,
            )
        }
    }
}

/** A run row: a patch's state drawn as an icon beside its [title]. */
@Composable
fun ProgressRow(
    title: String,
    state: ProgressState,
    modifier: Modifier = Modifier,
) {
    val colors = MaterialTheme.colorScheme
    // This is exhaustive over ProgressState, and each state maps to one icon and tint pair.
    val (icon, tint) = when (state) {
        ProgressState.Pending -> Icons.circleDashed to colors.onSurfaceVariant
        ProgressState.Skipped -> Icons.circleMinus to colors.onSurfaceVariant
        ProgressState.Running -> Icons.loader to colors.primary
        ProgressState.Applied -> Icons.circleCheck to colors.primary
        ProgressState.Failed -> Icons.circleX to colors.error
    }
    Row(
        modifier
            .fillMaxWidth()
            .padding(horizontal = Layout.margin, vertical = Space.xs),
        horizontalArrangement = Arrangement.spacedBy(Space.lg),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val mark = Modifier.size(Sizes.iconMd)
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = if (state == ProgressState.Running) mark.spinning(1000) else mark,
            tint = tint,
        )
        Text(
            title,
            modifier = Modifier.weight(1f),
            color =
                if (state == ProgressState.Pending || state == ProgressState.Skipped) {
                    colors.onSurfaceVariant
                } else {
                    colors.onSurface
                },
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}
