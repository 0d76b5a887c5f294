/*
 * Maps each announcement level to its icon, its theme colour and its localized label, and builds
 * the metadata line from that label and the posting date. Each mapping is an exhaustive when over
 * the levels used as an expression, so adding a level fails to compile until every mapping covers
 * it. Only the icon can be read outside composition; the colour and the text need the current
 * theme and resources.
 */
package app.solvotix.manager.ui.announcements

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import app.solvotix.manager.data.Announcement
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.announcement_critical
import app.solvotix.manager.resources.announcement_meta
import app.solvotix.manager.resources.announcement_news
import app.solvotix.manager.resources.announcement_notice
import app.solvotix.manager.resources.announcement_warning
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.localDate
import app.solvotix.manager.ui.theme.extendedColors
import org.jetbrains.compose.resources.stringResource

/** The icon that marks an announcement of this level. */
val Announcement.Level.icon: ImageVector
    get() = when (this) {
        Announcement.Level.News -> Icons.megaphone
        Announcement.Level.Notice -> Icons.bell
        Announcement.Level.Warning -> Icons.warning
        Announcement.Level.Critical -> Icons.circleAlert
    }

/** The colour of this level's icon and metadata line. */
@Composable
fun Announcement.Level.tint(): Color = when (this) {
    // tint is composable because it reads the current MaterialTheme, so it can only be called from
    // composition.
    Announcement.Level.News -> MaterialTheme.colorScheme.primary
    Announcement.Level.Notice -> MaterialTheme.colorScheme.secondary
    // Warning comes from the extended palette, because the Material colour scheme has no warning
    // role.
    Announcement.Level.Warning -> MaterialTheme.extendedColors.warning
    Announcement.Level.Critical -> MaterialTheme.colorScheme.error
}

/** The metadata line: the level and the day it was posted. */
@Composable
fun Announcement.meta(): String = stringResource(
    Res.string.announcement_meta,
    stringResource(
        when (level) {
            // The level label is resolved first and passed as the first format argument, and the
            // localized date is passed as the second.
            Announcement.Level.News -> Res.string.announcement_news
            Announcement.Level.Notice -> Res.string.announcement_notice
            Announcement.Level.Warning -> Res.string.announcement_warning
            Announcement.Level.Critical -> Res.string.announcement_critical
        },
    ),
    localDate(createdAt),
)
