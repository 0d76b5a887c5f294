/*
 * Draws an app's icon as a circle: AppIcon asks rememberAppIcon for a painter and, when it gets
 * null, falls back to IconBadge, a vector glyph on a filled circle. The caller's modifier and size
 * reach whichever branch runs.
 */
package app.solvotix.manager.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp

@Composable
fun AppIcon(app: AppLook, size: Dp, modifier: Modifier = Modifier) {
    val icon = rememberAppIcon(app.packageName, app.iconPath)
    // Any null result selects the badge; this code does not tell why no painter came back.
    if (icon != null) {
        Image(
            painter = icon,
            contentDescription = null,
            modifier = modifier
                .size(size)
                .clip(CircleShape),
        )
    } else {
        IconBadge(icon = Icons.Package, size = size, modifier = modifier)
    }
}

@Composable
fun IconBadge(icon: ImageVector, size: Dp, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .size(size)
            .background(MaterialTheme.colorScheme.surfaceContainerHighest, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(size / 2),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
