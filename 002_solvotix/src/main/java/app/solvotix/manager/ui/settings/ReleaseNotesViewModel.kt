package app.solvotix.manager.ui.settings

import app.solvotix.manager.AppGraph
import app.solvotix.manager.data.ReleaseNote
import app.solvotix.manager.data.fetchManagerReleases
import app.solvotix.manager.data.markdown
import app.solvotix.manager.data.note
import com.mikepenz.markdown.model.parseMarkdown
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Parses each note's markdown off the main thread; empty markdown yields no parsed state. */
suspend fun List<ReleaseNote>.entries() = withContext(Dispatchers.Default) {
    // map keeps the notes in the order they were given.
    map { note ->
        val md = note.markdown()
        ReleaseEntry(note, if (md.isNotEmpty()) parseMarkdown(md) else null)
    }
}

/**
 * A bundle id that isn't installed yields an empty list, not an error, and fetches nothing.
 */
private suspend fun bundleNotes(graph: AppGraph, bundleId: String) =
    graph.bundles.installed().firstOrNull { it.id == bundleId }
        ?.let { graph.bundles.releaseNotes(it, graph.settings.settings.value.serverUrl) }
        ?: emptyList()

private suspend fun managerNotes(graph: AppGraph) =
    with(graph.settings.settings.value) {
        // Prereleases are kept only when managerPrereleases is on. The settings are read once per
        // load, so later changes show only after a reload.
        fetchManagerReleases(serverUrl)
            .filterNot { it.prerelease && !managerPrereleases }
            .map { it.note() }
    }

/** A bundle's notes; [check] re-checks the installed bundle and waits for the check. */
fun bundleReleases(graph: AppGraph, bundleId: String) =
    ReleasesViewModel(load = { bundleNotes(graph, bundleId) }, check = {
        graph.bundles.installed().firstOrNull { it.id == bundleId }
            ?.let { graph.bundleSyncer.check(it).join() }
    })

/** The notes for one [version] — a bundle's when [bundleId] is set, else the manager's. */
fun release(graph: AppGraph, bundleId: String?, version: String) = ReleasesViewModel(
    load = {
        (if (bundleId == null) managerNotes(graph) else bundleNotes(graph, bundleId))
            .filter { it.version == version }
    },
)
