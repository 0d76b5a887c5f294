/*
 * Serializable record holding a release's version, creation-time string and description.
 */
package app.solvotix.manager.data

import kotlinx.serialization.Serializable

@Serializable
data class ReleaseNote(
    val version: String,
    val createdAt: String,
    val description: String
)
