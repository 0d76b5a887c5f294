/*
 * Lays out a title above optional supporting text in a Column spaced by Space.xxs, and one
 * centered flag sets both where each Text sits in the column and how its lines align.
 */
package app.solvotix.manager.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import app.solvotix.manager.ui.theme.Space

/**
 * A title with optional supporting text below it, optionally centered.
 */
@Composable
fun ItemText(
    title: String,
    supporting: String?,
    modifier: Modifier = Modifier,
    titleModifier: Modifier = Modifier,
    supportModifier: Modifier = Modifier,
    titleStyle: TextStyle = MaterialTheme.typography.titleMedium,
    titleColor: Color = MaterialTheme.colorScheme.onSurface,
    supportingStyle: TextStyle = MaterialTheme.typography.bodyMedium,
    supportingLines: Int = Int.MAX_VALUE,
    centered: Boolean = false,
) {
    // Horizontal alignment positions each Text box inside the column, which only shows when a Text
    // is narrower than the column.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(Space.xxs),
        horizontalAlignment = if (centered) Alignment.CenterHorizontally else Alignment.Start,
    ) {
        // Shared by both texts so wrapped lines of title and supporting text align the same way
        // within each box.
        val textAlign = if (centered) TextAlign.Center else TextAlign.Start
        Text(
            text = title,
            modifier = titleModifier,
            style = titleStyle,
            color = titleColor,
            textAlign = textAlign,
        )
        // A null value emits no second Text, so no xxs gap follows the title; an empty string
        // still adds one. Only this text is capped at supportingLines with an ellipsis and has a
        // fixed onSurfaceVariant color.
        supporting?.let { text ->
            Text(
                text = text,
                modifier = supportModifier,
                style = supportingStyle,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = supportingLines,
                overflow = TextOverflow.Ellipsis,
                textAlign = textAlign,
            )
        }
    }
}
