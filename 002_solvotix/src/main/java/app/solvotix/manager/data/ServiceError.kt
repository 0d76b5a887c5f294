package app.solvotix.manager.data

import kotlinx.serialization.Serializable

/**
 * JSON body with one error string.
 */
@Serializable
internal data class ServiceError(val error: String)
