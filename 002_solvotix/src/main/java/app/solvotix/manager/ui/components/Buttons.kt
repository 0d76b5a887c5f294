/*
 * Draws the app's Material 3 controls: labelled buttons, icon buttons, choice chips, a spinner and
 * a spin modifier. Button and IconButton each pick a container and content color pair from the
 * theme, then hand it to a clickable circular Surface holding a centered Row of glyph and text.
 * Button reuses Spinner while loading and Modifier.spinning for a turning icon. Disabled looks are
 * worked out here rather than taken from the Surface defaults.
 */
package app.solvotix.manager.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.solvotix.manager.ui.theme.Borders
import app.solvotix.manager.ui.theme.Radius
import app.solvotix.manager.ui.theme.Sizes
import app.solvotix.manager.ui.theme.Space

/** Container and content colors of a button in [style]; [destructive] swaps in the error role. */
@Composable
private fun buttonColors(style: ButtonStyle, destructive: Boolean): Pair<Color, Color> {
    // Filled uses the accent itself as the container, Tonal moves to the container roles, and
    // Outlined and Text never fill, so only their content takes the accent. For example, Tonal
    // with destructive gives errorContainer under onErrorContainer, and Outlined without it gives
    // transparent under primary.
    val colors = MaterialTheme.colorScheme
    val accent = if (destructive) colors.error else colors.primary
    return when (style) {
        ButtonStyle.Filled -> accent to if (destructive) colors.onError else colors.onPrimary
        ButtonStyle.Tonal ->
            (if (destructive) colors.errorContainer else colors.secondaryContainer) to
                (if (destructive) colors.onErrorContainer else colors.onSecondaryContainer)
        ButtonStyle.Outlined, ButtonStyle.Text -> Color.Transparent to accent
    }
}

/**
 * A labelled button. While [loading] a spinner takes the place of the [icon] and the button
 * takes no clicks; [spin] turns the icon itself.
 */
@Composable
fun Button(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: ButtonStyle = ButtonStyle.Filled,
    size: ButtonSize = ButtonSize.Large,
    icon: ImageVector? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    spin: Boolean = false,
    destructive: Boolean = false,
) {
    val (container, content) = buttonColors(style, destructive)
    // Loading counts as disabled, so the Surface drops clicks and the content dims while the
    // spinner shows, even when enabled is true.
    val active = enabled && !loading
    // Only Filled and Tonal get the 12% onSurface wash when inactive; Outlined and Text keep their
    // transparent container, so a disabled one shows only dimmed text. defaultMinSize lets the
    // caller make the button taller, but never shorter than size.height.
    Surface(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = size.height),
        enabled = active,
        shape = CircleShape,
        color = if (active || style == ButtonStyle.Outlined || style == ButtonStyle.Text) container
        else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f),
        contentColor = if (active) content else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f),
        border = if (style == ButtonStyle.Outlined) {
            BorderStroke(1.dp, if (destructive) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.outline)
        } else null,
    ) {
        // spacedBy with CenterHorizontally keeps the glyph and label grouped in the middle when
        // the button is wider than its content.
        Row(
            Modifier.padding(horizontal = if (style == ButtonStyle.Text) Space.md else Space.xl),
            horizontalArrangement = Arrangement.spacedBy(Space.sm, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The spinner shows whether or not an icon was given, at the icon's size, so with an
            // icon the label keeps its place when loading starts. The spinner stays primary rather
            // than following the dimmed content color.
            if (loading) {
                Spinner(Modifier.size(size.icon), color = MaterialTheme.colorScheme.primary)
            } else if (icon != null) {
                val mark = Modifier.size(size.icon)
                // The glyph has no description because the label already names the action; with
                // spin set it turns once per second.
                Icon(icon, contentDescription = null, modifier = if (spin) mark.spinning(1000) else mark)
            }
            Text(label, style = MaterialTheme.typography.labelLarge, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** The look of an [IconButton]. */
enum class IconButtonStyle {
    Standard,
    Tonal,
    Filled,

    /** For a button on an inverse surface, such as a notice. */
    Inverse,
}

/**
 * A button whose glyph is a placeholder shape, so it also shows its [contentDescription] as a
 * word beside the shape.
 */
@Composable
fun IconButton(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: IconButtonStyle = IconButtonStyle.Standard,
    size: Dp = Sizes.touchTarget,
    enabled: Boolean = true,
) {
    val colors = MaterialTheme.colorScheme
    val (container, content) = when (style) {
        IconButtonStyle.Standard -> Color.Transparent to colors.onSurfaceVariant
        IconButtonStyle.Tonal -> colors.secondaryContainer to colors.onSecondaryContainer
        IconButtonStyle.Filled -> colors.primary to colors.onPrimary
        IconButtonStyle.Inverse -> Color.Transparent to colors.inverseOnSurface
    }
    // The height is fixed to size while the width only has size as its minimum, so the glyph plus
    // its word widens the button into a pill. A disabled one dims its own content color to 38%
    // instead of switching to onSurface.
    Surface(
        onClick = onClick,
        modifier = modifier.height(size).defaultMinSize(minWidth = size),
        enabled = enabled,
        shape = CircleShape,
        color = container,
        contentColor = if (enabled) content else content.copy(alpha = 0.38f),
    ) {
        Row(
            Modifier.padding(horizontal = Space.md),
            horizontalArrangement = Arrangement.spacedBy(Space.xs, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The glyph carries no description because the Text beside it already exposes the same
            // words to accessibility services.
            Icon(icon, contentDescription = null, modifier = Modifier.size(Sizes.iconSm))
            Text(
                contentDescription,
                Modifier.widthIn(max = 160.dp),
                style = MaterialTheme.typography.labelMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/** A choice chip; a [selected] chip is filled. */
@Composable
fun Chip(
    label: String,
    modifier: Modifier = Modifier,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    // The selected overload of Surface gives the chip selectable semantics, and the chip sits
    // Space.xs shorter than a medium button. A selected chip drops the outline border for a filled
    // container.
    Surface(
        selected = selected,
        onClick = onClick,
        modifier = modifier.height(Sizes.buttonMd - Space.xs),
        shape = RoundedCornerShape(Radius.sm),
        color = if (selected) colors.secondaryContainer else Color.Transparent,
        contentColor = if (selected) colors.onSecondaryContainer else colors.onSurfaceVariant,
        border = if (selected) null else BorderStroke(1.dp, colors.outlineVariant),
    ) {
        Row(Modifier.padding(horizontal = Space.lg), verticalAlignment = Alignment.CenterVertically) {
            Text(label, style = MaterialTheme.typography.labelLarge, maxLines = 1)
        }
    }
}

/** An indeterminate progress spinner, sized to an icon unless [modifier] says otherwise. */
@Composable
fun Spinner(modifier: Modifier = Modifier, color: Color = MaterialTheme.colorScheme.primary) {
    // The caller's modifier comes first in the chain, so any size it sets constrains the later
    // Sizes.iconMd. With no size given, the spinner is iconMd wide.
    CircularProgressIndicator(
        modifier.size(Sizes.iconMd),
        color = color,
        strokeWidth = Borders.thick,
    )
}

/** Turns the content once every [periodMillis], for as long as it is shown. */
@Composable
fun Modifier.spinning(periodMillis: Int): Modifier {
    // Each call site remembers its own transition. Linear easing with Restart keeps the speed
    // constant: with periodMillis 1000 the angle is 90 degrees at 250 ms, and the jump from 360
    // back to 0 looks seamless.
    val turn by rememberInfiniteTransition().animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(periodMillis, easing = LinearEasing), RepeatMode.Restart),
    )
    // The angle is read inside the graphicsLayer block, so each frame updates only the layer's
    // rotation instead of recomposing the caller.
    return graphicsLayer { rotationZ = turn }
}
