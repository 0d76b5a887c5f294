package app.solvotix.manager.ui.nav

import app.solvotix.manager.ui.app.PatchSessions
import kotlinx.coroutines.flow.FlowCollector

/** Hands every emitted set of session ids to [PatchSessions.retain]. */
internal class SessionRetainCollector(private val sessions: PatchSessions) : FlowCollector<Set<String>> {
    /**
     * Each emission passes the whole set on, even an empty one, so retain always sees the complete
     * current set of ids.
     */
    override suspend fun emit(alive: Set<String>) {
        sessions.retain(alive)
    }

    // Collectors bound to the same sessions are interchangeable.
    override fun equals(other: Any?): Boolean =
        other is SessionRetainCollector && sessions == other.sessions

    /**
     * Hashes only sessions, matching equals, so equal collectors always share a hash code.
     */
    override fun hashCode(): Int = sessions.hashCode()
}
