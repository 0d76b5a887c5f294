package app.solvotix.manager.data

import kotlinx.serialization.Serializable

/**
 * JSON body with one error string; private to this file.
 */
@Serializable
private data class ServiceError(val error: String)
