package app.solvotix.manager.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.saved_empty_body
import app.solvotix.manager.resources.saved_empty_title
import app.solvotix.manager.ui.components.BottomBarLayout
import app.solvotix.manager.ui.components.Chevron
import app.solvotix.manager.ui.components.ExternalMark
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.SectionLabel
import app.solvotix.manager.ui.components.Spinner
import app.solvotix.manager.ui.components.StateMessage
import app.solvotix.manager.ui.components.TopBar
import app.solvotix.manager.ui.theme.Layout
import app.solvotix.manager.ui.theme.Radius
import app.solvotix.manager.ui.theme.Sizes
import app.solvotix.manager.ui.theme.Space
import app.solvotix.manager.ui.theme.extendedColors

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * A settings-style page: a top bar with [title] and back, then the [content] list. A [search]
 * field and an [action] button, when given, sit in a bar over the bottom of the list.
 */
@Composable
fun SettingsPage(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
    search: (@Composable RowScope.() -> Unit)? = null,
    action: (@Composable RowScope.() -> Unit)? = null,
    content: LazyListScope.() -> Unit,
) {
    // The caller's modifier comes first, so its own size and padding wrap the full-size surface.
    Column(modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface)) {
        TopBar(title, onBack = onBack)
        // The list takes the padding handed to it, so its last rows can scroll clear of the bottom
        // bar, plus Space.xxl below that.
        val list = @Composable { padding: PaddingValues ->
            LazyColumn(
                Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(
                    start = Layout.margin,
                    top = Space.sm,
                    end = Layout.margin,
                    bottom = padding.calculateBottomPadding() + Space.xxl,
                ),
                verticalArrangement = Arrangement.spacedBy(Space.xs),
                content = content,
            )
        }
        // With neither slot given, there is no bar. The list gets zero padding, so its bottom gap
        // is Space.xxl alone.
        if (search == null && action == null) {
            list(PaddingValues())
        } else {
            // weight(1f) lets the bar layout fill the column's space below the top bar.
            BottomBarLayout(
                {
                    // The search comes before the action in the bar's row. Either one may be
                    // absent.
                    search?.invoke(this)
                    action?.invoke(this)
                },
                Modifier.weight(1f),
            ) { padding -> list(padding) }
        }
    }
}

/** A section heading in a [SettingsPage] list. */
fun LazyListScope.pageSection(title: StringResource) {
    // Adds a single list item. Its top padding separates the heading from the rows above.
    item { SectionLabel(stringResource(title), Modifier.padding(top = Space.lg)) }
}

/** The saved-APKs page when nothing is saved. */
@Composable
fun EmptyState() = StateMessage(
    Icons.download,
    stringResource(Res.string.saved_empty_title),
    stringResource(Res.string.saved_empty_body),
)

/** A list row that only spins, while the list's rows load. */
@Composable
fun LoadingRow() {
    // Space.lg vertical padding gives a row-height spinner. ReleaseLoadingItem uses Space.xxxl for
    // a taller one.
    Box(Modifier.fillMaxWidth().padding(vertical = Space.lg), contentAlignment = Alignment.Center) {
        Spinner()
    }
}

/** Stands in for a page's first row while the resource it shows is read. */
@Composable
fun ResourceLoadingState() = LoadingRow()

/** Stands in for the release cards while they load. */
@Composable
fun ReleaseLoadingItem() {
    Box(Modifier.fillMaxWidth().padding(vertical = Space.xxxl), contentAlignment = Alignment.Center) {
        Spinner()
    }
}

/** A caution: the warning mark beside [text], in the warning color. */
@Composable
fun WarningBox(text: String, modifier: Modifier = Modifier) {
    // The warning color is read once, so the icon and the text always share it.
    val warning = MaterialTheme.extendedColors.warning
    Row(
        modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(Space.md),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description. The text beside it carries the meaning.
        Icon(Icons.warning, contentDescription = null, modifier = Modifier.size(Sizes.iconMd), tint = warning)
        Text(text, style = MaterialTheme.typography.bodyMedium, color = warning)
    }
}

/** A grouped row with no title: only [content] in the row's frame. */
@Composable
fun UnlabeledItem(shape: Shape, content: @Composable () -> Unit) {
    // The shape comes from the caller. clip comes before background, so the fill takes that shape,
    // and padding comes last, so the content sits inside it.
    Box(
        Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(MaterialTheme.colorScheme.surfaceContainer)
            .padding(horizontal = Space.lg, vertical = Space.md),
    ) { content() }
}

/** The trailing mark of a row that opens a detail page. */
@Composable
fun DetailNavButton() = Chevron()

/** A community link of the About group. */
internal data class Social(val name: String, val url: String, val icon: ImageVector)

/** The trailing mark of the version row, which opens the releases. */
@Composable
fun UpdatesNote() = Chevron()

/** The trailing mark of the origin row, which opens the link. */
@Composable
fun LinkNote() = ExternalMark()

/** The trailing mark of the signer row, which explains the signer. */
@Composable
fun SignerNote() = Chevron()

/** The trailing mark of the apps row, which picks an app. */
@Composable
fun AppsNote() = Chevron()
