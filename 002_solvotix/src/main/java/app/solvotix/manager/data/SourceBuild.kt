/*
 * Holds a source string and an id as one serializable value.
 */
package app.solvotix.manager.data

import kotlinx.serialization.Serializable

/**
 * Kotlinx.serialization generates the encoder and decoder for both fields.
 */
@Serializable
data class SourceBuild(
    val source: String,
    val id: String,
)
