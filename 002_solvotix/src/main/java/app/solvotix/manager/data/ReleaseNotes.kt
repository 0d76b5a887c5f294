package app.solvotix.manager.data

import app.solvotix.sdk.PublishedRelease

/** This published release as a [ReleaseNote]. */
fun PublishedRelease.note(): ReleaseNote =
    ReleaseNote(version, createdAt, description)

/**
 * The notes for every release newer than [installed]. Prereleases are included
 * only when [prereleases] is set. Without an installed version there is nothing
 * to list.
 */
fun List<PublishedRelease>.notesSince(installed: String?, prereleases: Boolean): List<ReleaseNote> {
    // A null installed version yields no notes, so nothing is listed even if prereleases is set.
    if (installed == null) return emptyList()
    return filter {
        (prereleases || !it.prerelease) && isNewerVersion(it.version, installed)
    }.map { it.note() }
}

/**
 * Render release notes for the notes sheet:
 *
 *  - strips a leading heading line that names the version,
 *  - normalizes `- **scope:** text` bullets into `- **Scope:** Text` bullets,
 *  - groups `type(scope): subject` bullets of a known type under a `### New` /
 *    `### Fixed` / `### Faster` heading as `- **Scope:** Subject` bullets,
 *  - drops `type(scope): subject` bullets of any other type.
 *
 * All remaining lines are kept, in order, as prose ahead of the sections. A
 * description without known `type(scope):` bullets comes back as that prose.
 */
fun ReleaseNote.markdown(): String {
    val body = withoutVersionHeading(description, version)

    // Each line paired with its `type(scope): subject` match, if any.
    val lines = body.lines()
        .map { line ->
            ScopedItem.matchEntire(line)?.destructured?.let { (scope, text) -> change(scope, text) } ?: line
        }
        .map { it to ConventionalItem.matchEntire(it)?.destructured }

    // Items of an unknown type still count as matched, so they are dropped here instead of falling
    // back into prose.
    val items = lines.mapNotNull { it.second }
        .filter { (type) -> type.lowercase() in SectionTitles }

    // Rewritten `**scope:**` bullets start with `**`, which ConventionalItem's `\w+` cannot match,
    // so they stay in prose.
    val prose = lines.filter { it.second == null }
        .joinToString("\n") { it.first }.trim()

    if (items.isEmpty()) return prose

    // groupBy keeps first-seen order. Sorting by SectionTitles puts feat, then fix, then perf.
    val sections = items.groupBy { (type) -> type.lowercase() }
        .toList()
        .sortedBy { (type, _) -> SectionTitles.keys.indexOf(type) }
        .joinToString("\n\n") { (type, entries) ->
            "### ${SectionTitles.getValue(type)}\n\n" +
                entries.joinToString("\n") { (_, scope, text) -> change(scope, text) }
        }
    // An empty prose block is dropped so the output does not start with blank lines.
    return listOf(prose, sections).filter { it.isNotEmpty() }.joinToString("\n\n")
}

/** One bullet from scope + text, with a bold app/component scope (`youtube-music` → `YouTube Music`). */
private fun change(scope: String, text: String): String {
    // `my_app-x` becomes `My App X`. A `type: subject` item gives an empty scope, which becomes a
    // plain bullet.
    val title = AppNames[scope]
        ?: scope.split('-', '_').joinToString(" ") { it.replaceFirstChar { c -> c.uppercase() } }
    val sentence = text.replaceFirstChar { it.uppercase() }
    return if (scope.isEmpty()) "- $sentence" else "- **$title:** $sentence"
}

/** Strip a leading `#…<version>…` heading line. */
private fun withoutVersionHeading(description: String, version: String): String {
    val trimmed = description.trimStart()
    val firstLine = trimmed.takeWhile { it != '\n' }
    if (firstLine.startsWith("#") && firstLine.contains(version)) {
        // A heading with no following line leaves an empty body.
        return trimmed.substringAfter('\n', "").trim()
    }
    return description.trim()
}

// A user-facing section per change type. Order here is the section order.
private val SectionTitles = linkedMapOf(
    "feat" to "New",
    "fix" to "Fixed",
    "perf" to "Faster",
)

// `type(scope): subject` (also matches `type: subject`).
private val ConventionalItem = Regex("""^\s*[-*+]\s+(\w+)(?:\(([^)]+)\))?!?:\s+(.+)$""")
// `**scope:** text`.
private val ScopedItem = Regex("""^\s*[-*+]\s+\*\*([^*]+):\*\*\s+(.+)$""")

/**
 * These override word-by-word capitalizing, which would turn `youtube` into `Youtube`.
 */
private val AppNames = mapOf(
    "youtube" to "YouTube",
    "youtube-music" to "YouTube Music",
    "tiktok" to "TikTok",
    "gmscore" to "GmsCore",
)
