/*
 * Builds the updates screen state by merging the shared announcement feed with release items
 * fetched here. loadReleases writes a Result into a private flow that stays null until its first
 * fetch finishes. state combines that flow with the feed and converts both into items sorted
 * newest first. On creation the view model marks the first loaded announcement as seen and starts
 * the release fetch; retry refreshes the feed and fetches releases again.
 */
package app.solvotix.manager.ui.announcements

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.solvotix.manager.AppGraph
import app.solvotix.manager.data.AnnouncementFeed
import app.solvotix.manager.data.fetchBundleIndex
import app.solvotix.manager.data.fetchManagerReleases
import app.solvotix.manager.data.officialIndexUrl
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Announcements come from the shared announcement repository; releases are fetched here:
 * the patch index for the *official* bundle and the manager's own releases.
 */
class UpdatesViewModel(private val graph: AppGraph) : ViewModel() {

    private val releases = MutableStateFlow<Result<List<UpdateItem.Release>>?>(null)

    val state: StateFlow<UpdatesState> =
        combine(graph.announcements.feed, releases) { feed, releaseResult ->
            val news = (feed as? AnnouncementFeed.Loaded)?.announcements?.map { it.news() }
            // getOrNull turns a failed fetch into null, so loaded news can still be shown without
            // releases.
            val fetched = releaseResult?.getOrNull()
            when {
                // releaseResult is null only before the first fetch completes; retry keeps the
                // previous result until the new one is written.
                feed is AnnouncementFeed.Loading || releaseResult == null -> UpdatesState.Loading
                // Nothing at all to show: report the feed's error.
                news == null && fetched == null -> UpdatesState.Failed(
                    (feed as AnnouncementFeed.Failed).error,
                )
                else -> UpdatesState.Loaded((news.orEmpty() + fetched.orEmpty()).sortedByDescending { it.createdAt })
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), UpdatesState.Loading)

    init {
        viewModelScope.launch {
            // Waits only for the first Loaded emission, then marks its first announcement as seen;
            // an empty list marks nothing.
            graph.announcements.feed.filterIsInstance<AnnouncementFeed.Loaded>().first()
                .announcements.firstOrNull()?.let { graph.announcements.markSeen(it.id) }
        }
        loadReleases()
    }

    fun retry() {
        viewModelScope.launch { graph.announcements.refresh() }
        loadReleases()
    }

    private fun loadReleases() {
        viewModelScope.launch {
            val settings = graph.settings.settings.value
            // If no installed bundle is flagged official, no index is fetched and only manager
            // releases appear.
            val official = graph.bundles.installed().firstOrNull { it.official }
            releases.value = try {
                val patchReleases = official?.let { bundle ->
                    fetchBundleIndex(officialIndexUrl(settings.serverUrl))
                        .releases
                        .filter { bundle.prereleases || !it.prerelease }
                        .items(bundle)
                } ?: emptyList()
                val appReleases = fetchManagerReleases(settings.serverUrl)
                    .filter { settings.managerPrereleases || !it.prerelease }
                    .items(null)
                Result.success(patchReleases + appReleases)
            } catch (e: CancellationException) {
                // Rethrown so that cancelling viewModelScope stops the coroutine instead of
                // storing a failure.
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }
}
