package app.solvotix.manager.data

import kotlinx.serialization.Serializable

/** The body of `/v1/community/{slug}`; only the README is read. */
@Serializable
internal data class CommunityDetail(val readme: String? = null)
