package app.solvotix.manager.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Cached app listings.
 *
 * [apps] holds the listings by key; [checkedAtEpochMs] records, per key, when it was last checked
 * (epoch milliseconds).
 */
@Serializable
data class AppListingLibrary(
    @SerialName("apps") val apps: Map<String, AppListing> = emptyMap(),
    @SerialName("checkedAtEpochMs") val checkedAtEpochMs: Map<String, Long> = emptyMap(),
)
