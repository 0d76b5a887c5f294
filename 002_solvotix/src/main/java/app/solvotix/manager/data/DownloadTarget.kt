package app.solvotix.manager.data

import kotlinx.serialization.Serializable

/** A download URL together with the headers to send with it. */
@Serializable
data class DownloadTarget(
    val url: String,
    val headers: Map<String, String>,
)
