package app.solvotix.manager.data

import app.solvotix.sdk.CompatiblePackage

/**
 * Derives the version choices from the [CompatiblePackage]s in [entries].
 *
 * Each pinned version is listed once, most common first and then newest first; its count also
 * includes the entries that accept any version. An any-version option (`null`) follows when some
 * entry accepts any version, when [universal] is set, or when there are no pinned versions.
 */
fun versionOptions(
    entries: List<CompatiblePackage>,
    universal: Boolean,
): List<VersionOption> {
    val anyCount = entries.count { it.versions.isEmpty() }
    // Example: version lists [1], [1, 2] and [] give 1 with 3, 2 with 2, then null with 1; the
    // any-version entry adds to every pinned count.
    val pinned = entries
        .flatMap { it.versions }
        .groupingBy { it }
        .eachCount()
        .entries
        .sortedWith(
            compareByDescending<Map.Entry<String, Int>> { it.value }.thenComparator { a, b ->
                when {
                    // When neither key is newer, the stable sort keeps their first-seen order.
                    isNewerVersion(a.key, b.key) -> -1
                    isNewerVersion(b.key, a.key) -> 1
                    else -> 0
                }
            },
        )
        .map { (v, n) -> VersionOption(v, n + anyCount) }
    return pinned + when {
        anyCount > 0 -> listOf(VersionOption(null, anyCount))
        // With no entries at all, this yields a single null option with count 0.
        universal || pinned.isEmpty() -> listOf(VersionOption(null, anyCount))
        else -> emptyList()
    }
}
