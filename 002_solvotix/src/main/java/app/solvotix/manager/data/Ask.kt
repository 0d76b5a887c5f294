package app.solvotix.manager.data

import kotlinx.serialization.Serializable

/**
 * Source pages sent back to the server under the ticket it gave.
 */
@Serializable
internal data class Ask(
    val ticket: String,
    val responses: List<Page>,
)
