/*
 * Shows one announcement as a tappable card: tapping the surface calls onOpen, and the trailing
 * close button calls onDismiss. Inside, a single row places the level's icon and tint, the title
 * with its meta line, and the button.
 */
package app.solvotix.manager.ui.announcements

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.solvotix.manager.data.Announcement
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.dismiss
import app.solvotix.manager.ui.components.IconButton
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.ItemText
import app.solvotix.manager.ui.theme.Radius
import app.solvotix.manager.ui.theme.Sizes
import app.solvotix.manager.ui.theme.Space
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun AnnouncementCard(
  announcement: Announcement,
  onOpen: () -> Unit,
  onDismiss: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // The caller's modifier comes first and fillMaxWidth is chained after it, so the card fills
  // whatever width the caller's modifier leaves.
  Surface(
    onClick = onOpen,
    modifier = modifier.fillMaxWidth(),
    shape = RoundedCornerShape(Radius.lg),
    color = MaterialTheme.colorScheme.surfaceContainer,
  ) {
    // End padding is only sm against xl at the start, so the close button sits nearer the right
    // edge than the icon does to the left.
    Row(
      modifier = Modifier.padding(start = Space.xl, top = Space.md, end = Space.sm, bottom = Space.md),
      horizontalArrangement = Arrangement.spacedBy(Space.lg),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // A null contentDescription leaves the icon out of accessibility, so the level is shown only
      // by icon and tint.
      Icon(
        announcement.level.icon,
        contentDescription = null,
        modifier = Modifier.size(Sizes.iconMd),
        tint = announcement.level.tint(),
      )
      // Weight 1f gives the text all width left after the icon and button, which pushes the button
      // to the end.
      ItemText(
        title = announcement.title,
        supporting = announcement.meta(),
        modifier = Modifier.weight(1f),
      )
      IconButton(
        icon = Icons.close,
        contentDescription = stringResource(Res.string.dismiss),
        onClick = onDismiss,
      )
    }
  }
}
