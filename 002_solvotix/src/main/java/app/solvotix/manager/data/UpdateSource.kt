package app.solvotix.manager.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Where a bundle's updates come from. */
@Serializable
sealed interface UpdateSource {
    /** A release index (`patches.json`) at [url]. */
    @Serializable
    @SerialName("index")
    data class Index(val url: String) : UpdateSource
}
