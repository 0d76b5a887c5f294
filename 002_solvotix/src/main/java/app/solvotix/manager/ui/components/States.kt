/*
 * Gives screens two fallback views: a centered message with an icon badge and optional action, and
 * a full-size loading spinner. StateMessage reuses DialogAction for its single button, so the same
 * label, handler and flags drive it as in a dialog.
 */
package app.solvotix.manager.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

import app.solvotix.manager.ui.theme.Layout
import app.solvotix.manager.ui.theme.Sizes
import app.solvotix.manager.ui.theme.Space

/**
 * A centered message for an empty, failed or finished state: the [icon] in a badge, the [title],
 * an optional [body], and an optional [action] button.
 */
@Composable
fun StateMessage(
    icon: ImageVector,
    title: String,
    body: String? = null,
    modifier: Modifier = Modifier,
    action: DialogAction? = null,
) {
    Column(
        modifier
            .fillMaxWidth()
            .padding(horizontal = Layout.margin, vertical = Space.xxxl),
        verticalArrangement = Arrangement.spacedBy(Space.lg),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        IconBadge(icon, Sizes.appIconXl)
        ItemText(
            title,
            body,
            titleStyle = MaterialTheme.typography.titleLarge,
            centered = true,
        )
        // With no action, nothing is drawn below the text. The button is Tonal and Medium, unlike
        // the Text buttons of a dialog.
        action?.let {
            Button(
                it.label,
                it.onClick,
                style = ButtonStyle.Tonal,
                size = ButtonSize.Medium,
                enabled = it.enabled,
                destructive = it.destructive,
            )
        }
    }
}

/** A spinner in the middle of the space it is given. */
@Composable
fun Loading(modifier: Modifier = Modifier) {
    // fillMaxSize takes all the space the parent allows. The spinner keeps Spinner's default icon
    // size, centered in that space.
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Spinner(color = MaterialTheme.colorScheme.primary)
    }
}
