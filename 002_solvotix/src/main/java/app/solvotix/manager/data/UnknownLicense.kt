package app.solvotix.manager.data

import kotlinx.serialization.Serializable

/**
 * A license outside the SPDX list, as the report names it; either part may be missing.
 */
@Serializable
data class UnknownLicense(
    val name: String? = null,
    val url: String? = null,
)
