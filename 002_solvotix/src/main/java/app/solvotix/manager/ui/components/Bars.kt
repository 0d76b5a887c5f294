/*
 * Provides two top bars and a layout that floats a bottom bar over its body. Both top bars have
 * the same height, a large button plus a small gap, so a page keeps its layout whichever bar it
 * uses. BottomBarLayout measures the bar first, passes the bar's height to the body as bottom
 * padding, then places both in the same area with the bar drawn last.
 */
package app.solvotix.manager.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.back
import app.solvotix.manager.ui.theme.Layout
import app.solvotix.manager.ui.theme.Sizes
import app.solvotix.manager.ui.theme.Space

import org.jetbrains.compose.resources.stringResource

/**
 * A page's top bar: a back button when [onBack] is given, the [title] if any, and [actions] at
 * the end.
 */
@Composable
fun TopBar(
    title: String?,
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
) {
    Row(
        modifier
            .fillMaxWidth()
            .height(Sizes.buttonLg + Space.sm)
            .padding(horizontal = Space.xs),
        horizontalArrangement = Arrangement.spacedBy(Space.xs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without a back button, a spacer takes its place; the row's Space.xs padding plus this
        // spacer puts the title at Layout.margin from the edge.
        if (onBack != null) {
            IconButton(Icons.chevronLeft, stringResource(Res.string.back), onBack)
        } else {
            Spacer(Modifier.width(Layout.margin - Space.xs))
        }
        // A null title still fills the weighted slot as empty text, so the actions stay at the
        // end, and a long title is cut to one line with an ellipsis.
        Text(
            title.orEmpty(),
            Modifier.weight(1f),
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.onSurface,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        actions()
    }
}

/** The home page's top bar: the logo beside the app's [title], with [actions] at the end. */
@Composable
fun BrandTopBar(
    title: String,
    modifier: Modifier = Modifier,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // This bar starts at the home margin instead of the page margin and keeps only a small end
    // inset for the actions.
    Row(
        modifier
            .fillMaxWidth()
            .height(Sizes.buttonLg + Space.sm)
            .padding(start = Layout.marginHome, end = Space.xs),
        horizontalArrangement = Arrangement.spacedBy(Space.md),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Logo(Sizes.iconMd + Space.xs)
        Text(
            title,
            Modifier.weight(1f),
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.onSurface,
            maxLines = 1,
        )
        actions()
    }
}

/**
 * A body with a [bar] floating over its bottom edge. The body is laid out under the whole area
 * and gets the bar's height as bottom padding, plus [bodyHorizontalPadding] at the sides.
 */
@Composable
fun BottomBarLayout(
    bar: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
    bodyHorizontalPadding: Dp = 0.dp,
    content: @Composable (PaddingValues) -> Unit,
) {
    val surface = MaterialTheme.colorScheme.surface
    // Subcomposition lets the bar be measured before the body is composed, which is needed because
    // the body's padding depends on the bar's height.
    SubcomposeLayout(modifier) { constraints ->
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        val barPlaceables = subcompose("bar") {
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(surface)
                    .padding(horizontal = Layout.margin, vertical = Space.md),
                horizontalArrangement = Arrangement.spacedBy(Space.md),
                verticalAlignment = Alignment.CenterVertically,
                content = bar,
            )
        }.map { it.measure(loose) }
        // The tallest bar placeable sets barHeight, and an empty list gives 0.
        val barHeight = barPlaceables.maxOfOrNull { it.height } ?: 0
        val padding = PaddingValues(
            start = bodyHorizontalPadding,
            end = bodyHorizontalPadding,
            bottom = barHeight.toDp(),
        )
        // The body gets the incoming constraints unchanged, so it covers the whole area under the
        // bar and uses the padding to keep its content clear of it.
        val bodyPlaceables = subcompose("body") { content(padding) }.map { it.measure(constraints) }
        val width = constraints.maxWidth
        // Under unbounded height, the height becomes the taller of body and bar; for example, a
        // 300 px body and an 80 px bar give 300.
        val height = if (constraints.hasBoundedHeight) constraints.maxHeight else
            (bodyPlaceables.maxOfOrNull { it.height } ?: 0).coerceAtLeast(barHeight)
        layout(width, height) {
            // The body is placed first and the bar after it, so the bar draws on top, aligned to
            // the bottom edge.
            bodyPlaceables.forEach { it.place(0, 0) }
            barPlaceables.forEach { it.place(0, height - it.height) }
        }
    }
}
