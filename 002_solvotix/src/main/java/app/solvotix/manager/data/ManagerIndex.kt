/*
 * Describes the JSON shape of a server's manager release list and turns each entry into the SDK's
 * `PublishedRelease`.
 */
package app.solvotix.manager.data

import app.solvotix.sdk.PublishedRelease
import kotlinx.serialization.Serializable

/** The body of a server's `/manager.json`: the manager's releases, newest first. */
@Serializable
data class ManagerIndex(val releases: List<ReleaseInfo>)

/** One manager release as `/manager.json` lists it. */
@Serializable
data class ReleaseInfo(
    val version: String,
    val createdAt: String,
    val description: String = "",
    val downloadUrl: String,
    val prerelease: Boolean = false,
) {
    /**
     * Copies the fields across in order; missing `description` and `prerelease` arrive as "" and
     * false.
     */
    fun published() = PublishedRelease(version, createdAt, description, downloadUrl, prerelease)
}
