/*
 * Community list load state: loading, loaded bundles, or failed with its error.
 */
package app.solvotix.manager.data

sealed interface CommunityFeed {
    data object Loading : CommunityFeed
    data class Loaded(val bundles: List<CommunityBundle>) : CommunityFeed
    data class Failed(val error: Exception) : CommunityFeed
}
