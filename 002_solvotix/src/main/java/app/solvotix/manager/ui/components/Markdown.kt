/*
 * Renders a Markdown State with the library's Material 3 renderer, mapping each text role onto the
 * app theme. Headings use onSurface; body, quote, paragraph and list text all share one bodyMedium
 * style in onSurfaceVariant. Code uses the extended monospace style on the highest surface
 * container color, and links use primary at medium weight.
 */
package app.solvotix.manager.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontWeight

import app.solvotix.manager.ui.theme.Space
import app.solvotix.manager.ui.theme.extendedTypography

import com.mikepenz.markdown.m3.Markdown
import com.mikepenz.markdown.m3.markdownColor
import com.mikepenz.markdown.m3.markdownTypography
import com.mikepenz.markdown.model.State
import com.mikepenz.markdown.model.markdownPadding

/** A Markdown renderer styled with the app theme's colors and typography. */
@Composable
fun MarkdownText(
    state: State,
    modifier: Modifier = Modifier,
) {
    val colors = MaterialTheme.colorScheme
    val type = MaterialTheme.typography
    // The roles sharing this style look identical, so a quote is told apart from plain text only
    // by its blockquote padding.
    val body = type.bodyMedium.copy(color = colors.onSurfaceVariant)
    // h3 through h6 all map to this one style, so those four heading levels render the same. Only
    // h1 and h2 get larger title styles.
    val heading = type.titleSmall.copy(color = colors.onSurface)
    Markdown(
        state = state,
        colors = markdownColor(
            text = colors.onSurfaceVariant,
            codeBackground = colors.surfaceContainerHighest,
        ),
        typography = markdownTypography(
            h1 = type.titleLarge.copy(color = colors.onSurface),
            h2 = type.titleMedium.copy(color = colors.onSurface),
            h3 = heading,
            h4 = heading,
            h5 = heading,
            h6 = heading,
            text = body,
            code = MaterialTheme.extendedTypography.monoSmall,
            quote = body,
            paragraph = body,
            ordered = body,
            bullet = body,
            list = body,
            textLink = TextLinkStyles(
                style = SpanStyle(color = colors.primary, fontWeight = FontWeight.Medium),
            ),
        ),
        modifier = modifier,
        padding = markdownPadding(
            block = Space.xs, // gaps between top-level Markdown blocks
            blockQuote = PaddingValues(Space.sm), // inside a blockquote
            codeBlock = PaddingValues(Space.md), // inside a code block
        ),
    )
}
