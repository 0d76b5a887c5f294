package app.solvotix.manager.ui.settings

import app.solvotix.manager.data.Bundle

import java.util.Comparator

/**
 * Arguments are swapped so official bundles (true) sort before unofficial ones (false).
 */
private val officialFirst = Comparator<Bundle> { a, b -> b.official.compareTo(a.official) }
private val BundleOrder = Comparator<Bundle> { a, b ->
    officialFirst.compare(a, b).takeIf { it != 0 }
        ?: a.name.lowercase().compareTo(b.name.lowercase())
}

fun AppFilter.shows(group: PatchGroup): Boolean =
    this == AppFilter.All || this == AppFilter.Only(group.app?.packageName)
