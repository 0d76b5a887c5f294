/*
 * Builds the tappable cards of the manager's screens from a rounded, tinted container around
 * ItemText rows. AppCard lays out an app's icon, name and supporting line in a Row and tags each
 * with keys built from the package name. PatchesCard stacks a title row over wrapping name tags
 * and an optional note. AboutCard centers the logo and version text and handles no clicks itself.
 * Each clickable card clips before background and clickable, so both the tint and the press ripple
 * follow the rounded corners.
 */
package app.solvotix.manager.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape

import app.solvotix.manager.ui.nav.ContainerEnd
import app.solvotix.manager.ui.nav.SharedKeys
import app.solvotix.manager.ui.nav.sharedIcon
import app.solvotix.manager.ui.nav.sharedText
import app.solvotix.manager.ui.theme.Radius
import app.solvotix.manager.ui.theme.Sizes
import app.solvotix.manager.ui.theme.Space

/** The corner shape of an app card; the selected card is rounded more. */
fun appCardShape(selected: Boolean): Shape = RoundedCornerShape(if (selected) Radius.xl else Radius.lg)

/**
 * An app as a card: its icon, name and [supporting] line, with [trailing] at the end. The whole
 * card opens the app and is tinted while [selected].
 */
@Composable
fun AppCard(
    look: AppLook,
    supporting: String,
    onOpen: () -> Unit,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    trailing: @Composable () -> Unit = {},
) {
    val colors = MaterialTheme.colorScheme
    // Modifier order matters here. Padding comes after clickable, so the padded edge is part of
    // the touch area. A selected card changes both its color and, through appCardShape, its corner
    // radius.
    Row(
        modifier
            .fillMaxWidth()
            .clip(appCardShape(selected))
            .background(if (selected) colors.secondaryContainer else colors.surfaceContainer)
            .clickable(onClick = onOpen)
            .padding(horizontal = Space.lg, vertical = Space.md),
        horizontalArrangement = Arrangement.spacedBy(Space.lg),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon, name and supporting line each get a key derived from look.packageName, paired
        // with ContainerEnd.Opener.
        AppIcon(
            look,
            Sizes.appIconLg,
            Modifier.sharedIcon(SharedKeys.appIcon(look.packageName), ContainerEnd.Opener),
        )
        // weight(1f) gives the text all the width left after the icon and trailing, so trailing
        // keeps its natural size at the end. The supporting line is held to one line.
        ItemText(
            title = look.name,
            supporting = supporting,
            modifier = Modifier.weight(1f),
            titleModifier = Modifier.sharedText(SharedKeys.appName(look.packageName), ContainerEnd.Opener),
            supportModifier = Modifier.sharedText(SharedKeys.appSupport(look.packageName), ContainerEnd.Opener),
            supportingLines = 1,
        )
        trailing()
    }
}

/**
 * The patch selection as a card: the [preset] over the [counts], a few patch [names] with a
 * [more] line for the rest, and an optional [note]. The card opens the patch list.
 */
@Composable
fun PatchesCard(
    counts: String,
    preset: String,
    names: List<String>,
    more: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    note: RowNote? = null,
) {
    val colors = MaterialTheme.colorScheme
    Column(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Radius.lg))
            .background(colors.surfaceContainer)
            .clickable(onClick = onClick)
            .padding(horizontal = Space.lg, vertical = Space.md),
        verticalArrangement = Arrangement.spacedBy(Space.md),
    ) {
        // The preset is the title and counts the supporting line; the chevron sits at the end of
        // this row only.
        Row(
            horizontalArrangement = Arrangement.spacedBy(Space.lg),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ItemText(preset, counts, Modifier.weight(1f), titleStyle = MaterialTheme.typography.bodyLarge)
            Chevron()
        }
        // When names is empty the whole FlowRow is skipped, so more is not shown either, even when
        // it is non-null.
        if (names.isNotEmpty()) {
            // FlowRow wraps the name tags onto new lines as needed. more joins the same flow as
            // its last item, in primary text without a tag background, so it sits right after the
            // final name.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(Space.sm),
                verticalArrangement = Arrangement.spacedBy(Space.sm),
            ) {
                names.forEach { name ->
                    Text(
                        name,
                        Modifier
                            .clip(RoundedCornerShape(Radius.sm))
                            .background(colors.surfaceContainerHighest)
                            .padding(horizontal = Space.md, vertical = Space.xs),
                        style = MaterialTheme.typography.labelLarge,
                        color = colors.onSurfaceVariant,
                    )
                }
                more?.let {
                    Text(
                        it,
                        Modifier.padding(vertical = Space.xs),
                        style = MaterialTheme.typography.labelLarge,
                        color = colors.primary,
                    )
                }
            }
        }
        // The note sits under everything else but still inside the clickable area, so tapping it
        // also calls onClick.
        note?.let { NoteText(it) }
    }
}

/** The manager's own card: logo, [name], [version] and [metadata], then [content]. */
@Composable
fun AboutCard(
    name: String,
    version: String,
    metadata: String,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {},
) {
    // Without clickable, only controls inside content react to taps, and every child is centered
    // horizontally.
    Column(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Radius.lg))
            .background(MaterialTheme.colorScheme.surfaceContainer)
            .padding(Space.xl),
        verticalArrangement = Arrangement.spacedBy(Space.md),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Logo(Sizes.appIconXl)
        ItemText(name, version, titleStyle = MaterialTheme.typography.headlineSmall, centered = true)
        Text(
            metadata,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        content()
    }
}
