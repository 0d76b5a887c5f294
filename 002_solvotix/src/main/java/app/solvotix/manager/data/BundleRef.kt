/*
 * A serializable record of a bundle's id, name and origin, with a version that may be null.
 */
package app.solvotix.manager.data

import kotlinx.serialization.Serializable

@Serializable
data class BundleRef(
    val id: String,
    val name: String,
    val version: String?,
    val origin: String,
)
