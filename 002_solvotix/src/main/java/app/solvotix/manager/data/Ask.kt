package app.solvotix.manager.data

import kotlinx.serialization.Serializable

/**
 * Private to this file, so only code here can use it.
 */
@Serializable
private data class Ask(
    val ticket: String,
    val responses: List<Page>,
)
