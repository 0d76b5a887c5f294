/*
 * One entry of the JSON license report, which acknowledgements decodes and maps to an
 * Acknowledgement.
 */
package app.solvotix.manager.data

import kotlinx.serialization.Serializable

/**
 * The defaults let entries without a name or license lists still decode.
 */
@Serializable
data class LicensedArtifact(
    val groupId: String,
    val artifactId: String,
    val version: String,
    val name: String? = null,
    val spdxLicenses: List<SpdxLicense> = emptyList(),
    val unknownLicenses: List<UnknownLicense> = emptyList(),
)
