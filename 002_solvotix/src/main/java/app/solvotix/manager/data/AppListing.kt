/*
 * Holds an app's name and an optional icon path for kotlinx serialization.
 */
package app.solvotix.manager.data

import kotlinx.serialization.Serializable

/**
 * Because iconPath defaults to null, decoded input may leave it out.
 */
@Serializable
data class AppListing(
    val name: String,
    val iconPath: String? = null,
)
