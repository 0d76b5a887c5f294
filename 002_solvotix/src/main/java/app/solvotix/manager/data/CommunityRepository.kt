/*
 * Fetches the community bundle list from the configured server into a state flow, and individual
 * READMEs on demand. load fetches only while no list has loaded; refresh always fetches.
 */
package app.solvotix.manager.data

import app.solvotix.manager.platform.httpGetText

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Browser for the community library. */
class CommunityRepository(private val settings: SettingsRepository) {
    private val feedState = MutableStateFlow<CommunityFeed>(CommunityFeed.Loading)
    val feed: StateFlow<CommunityFeed> = feedState.asStateFlow()

    /**
     * Read per request, so server setting changes apply to the next fetch.
     */
    private val serverUrl: String
        get() = settings.settings.value.serverUrl.trimEnd('/')

    suspend fun refresh() {
        // Retrying after a failure shows Loading again; a Loaded list stays visible while
        // refetching.
        if (feedState.value is CommunityFeed.Failed) feedState.value = CommunityFeed.Loading
        feedState.value = try {
            CommunityFeed.Loaded(apiJson.decodeFromString(httpGetText("$serverUrl/v1/community")))
        } catch (error: CancellationException) {
            // Rethrown so coroutine cancellation never becomes a Failed state.
            throw error
        } catch (error: Exception) {
            // A failed refresh must not replace a list that loaded fine.
            (feedState.value as? CommunityFeed.Loaded) ?: CommunityFeed.Failed(error)
        }
    }

    suspend fun load() {
        if (feedState.value !is CommunityFeed.Loaded) refresh()
    }

    /** The bundle's README, markup-cleaned, or null if it has none. */
    suspend fun readme(slug: String): String? =
        apiJson.decodeFromString<CommunityDetail>(httpGetText("$serverUrl/v1/community/$slug")).readme?.let(::readmeMarkdown)
}
