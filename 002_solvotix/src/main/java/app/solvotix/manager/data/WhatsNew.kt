package app.solvotix.manager.data

import kotlinx.serialization.Serializable

@Serializable
data class WhatsNew(
    val version: String,
    val notes: List<ReleaseNote>,
) {
    /**
     * True also when there are no notes, since all() holds on an empty list.
     */
    val isEmpty: Boolean get() = notes.all { it.description.isBlank() }

    /**
     * Combines with [next]: keeps its version and puts its notes before these.
     */
    fun then(next: WhatsNew) = WhatsNew(next.version, next.notes + notes)
}
