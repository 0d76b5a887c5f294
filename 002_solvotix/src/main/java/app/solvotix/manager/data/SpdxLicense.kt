package app.solvotix.manager.data

import kotlinx.serialization.Serializable

/**
 * A license from the SPDX list.
 */
@Serializable
data class SpdxLicense(
    val identifier: String,
    val name: String,
    val url: String,
)
