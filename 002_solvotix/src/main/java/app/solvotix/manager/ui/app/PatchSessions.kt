package app.solvotix.manager.ui.app

import app.solvotix.manager.AppGraph
import app.solvotix.manager.data.AppSource

class PatchSessions(private val graph: AppGraph) {
    /**
     * Keyed by package name, so each package has at most one session.
     */
    private val open = mutableMapOf<String, PatchSession>()

    /**
     * The session for [packageName], created once and kept until [retain] drops it. If a
     * [picked] source is supplied for an existing session it is chosen there; otherwise an
     * existing session (and its selected APK) is left untouched.
     */
    operator fun get(packageName: String, picked: AppSource? = null): PatchSession =
        open[packageName]?.also { existing -> picked?.let { existing.choose(it) } }
            ?: PatchSession(graph, packageName, picked).also { open[packageName] = it }

    /** Drop and close sessions whose package is no longer active. */
    fun retain(packageNames: Set<String>) {
        // filterNot copies the keys to a list first, so removing entries never changes the map
        // while it is being iterated.
        open.keys.filterNot(packageNames::contains).forEach { open.remove(it)?.close() }
    }
}
