/*
 * Serializable app name with an optional icon string that defaults to null.
 */
package app.solvotix.manager.data

import kotlinx.serialization.Serializable

@Serializable
data class AppInfo(val name: String, val icon: String? = null)
