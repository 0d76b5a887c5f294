package app.solvotix.manager.data

import kotlin.text.Regex
import kotlin.text.RegexOption

/** The loaded bundles, or an empty list while loading or after a failure. */
val CommunityFeed.bundles: List<CommunityBundle>
    get() = (this as? CommunityFeed.Loaded)?.bundles ?: emptyList()

/**
 * Strips the markup a README uses that Text() can't render. HTML tags are dropped
 * outright, images keep their alt text, and GFM alerts keep their marker as bold
 * text. Fenced blocks pass through untouched.
 */
internal fun readmeMarkdown(text: String): String {
    var inFence = false

    // GFM `> [!NOTE]` alerts become bold labels.
    return text.lines().joinToString("\n") { rawLine ->
        if (rawLine.contains(Fence)) inFence = !inFence
        // The fence lines themselves pass through too, since the toggle above runs first.
        if (inFence || Fence in rawLine) return@joinToString rawLine
        var line = rawLine

        // Tags become spaces so the words on either side stay apart.
        line = if (line.contains(HtmlTag)) {
            // Dropped tags leave their padding behind; collapse it.
            Spaces.replace(line.replace(HtmlTag, " "), " ").replace(Image, "$1").trim()
        } else {
            line.replace(Image, "$1").trimEnd()
        }

        line.replace(Alert) { hit ->
            val label = hit.groupValues[2].lowercase()
            // For example, "> [!WARNING]" becomes "> **Warning**".
            val name = label.replaceFirstChar { it.uppercase() }

            "${hit.groupValues[1]}**$name**"
        }
    }
}

private val HtmlTag = Regex("<[^>]*>")
private val Spaces = Regex(" {2,}")
private val Image = Regex("""!\[([^\]]*)]\([^)]*\)""")
/**
 * Matches only a marker alone on its line; MULTILINE anchors each line.
 */
private val Alert = Regex("""^(\s*>\s*)\[!(\w+)]\s*$""", RegexOption.MULTILINE)
private val Fence = Regex("""^\s*(```|~~~)""")
