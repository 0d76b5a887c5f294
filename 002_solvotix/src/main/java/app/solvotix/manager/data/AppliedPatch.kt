/*
 * A serializable record of one applied patch; its name defaults to its id when not given.
 */
package app.solvotix.manager.data

import kotlinx.serialization.Serializable

@Serializable
data class AppliedPatch(val id: String, val bundle: String, val name: String = id)
