/*
 * Holds an app name as a record that kotlinx.serialization can encode.
 */
package app.solvotix.manager.data

import kotlinx.serialization.Serializable

@Serializable
data class SourceApp(
    val name: String,
)
