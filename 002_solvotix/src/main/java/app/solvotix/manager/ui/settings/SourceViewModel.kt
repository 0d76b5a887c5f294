package app.solvotix.manager.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.solvotix.manager.AppGraph
import app.solvotix.manager.data.Bundle
import app.solvotix.manager.data.bundles
import app.solvotix.manager.sdk.matches

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The data behind one patch source/bundle, looked up by [id]: its state plus the patches it ships,
 * and the actions the screen needs (prereleases, enable/disable and removal).
 */
class SourceViewModel(private val graph: AppGraph, id: String) : ViewModel() {
    /** The bundle to show — re-read live from the source list. */
    val bundle: StateFlow<Bundle?> =
        graph.bundles.bundles
            .map { bundles -> bundles.find { it.id == id } }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), graph.bundles.installed().find { it.id == id })

    /** True when the community feed carries this bundle's key as no longer listed. */
    val delisted: StateFlow<Boolean> =
        graph.community.feed
            .map { feed -> feed.bundles.any { it.publicKey == id && !it.listed } }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    private val queryState = MutableStateFlow("")
    val query: StateFlow<String> = queryState.asStateFlow()

    private val filterState = MutableStateFlow<AppFilter>(AppFilter.All)
    val filter: StateFlow<AppFilter> = filterState.asStateFlow()

    /** This bundle's patches, grouped; null while they aren't loaded. */
    val groups: StateFlow<List<PatchGroup>?> =
        graph.bundles.patches
            .map { loaded -> loaded?.get(id) }
            .mapLatest { loaded -> loaded?.let { graph.patchGroups(it) } }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * This bundle's groups narrowed to the patches whose text matches the query. It stays null
     * until the groups load and is recomputed on each query or patch change.
     */
    val matching: StateFlow<List<PatchGroup>?> =
        combine(groups, queryState) { allGroups, query ->
            allGroups?.map { group ->
                val patches = group.patches.filter { it.text.matches(query) }
                // A group whose patches all fail the query stays in the list with no patches
                // rather than being dropped.
                group.copy(patches = patches)
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    init {
        // Load the community feed that [delisted] reads.
        viewModelScope.launch { graph.community.load() }
    }

    fun setQuery(query: String) {
        queryState.value = query
    }

    fun setFilter(filter: AppFilter) {
        filterState.value = filter
    }

    /** Opts this bundle into (or out of) prereleases — preview builds — and, once that succeeded,
     *  checks this bundle at once. */
    fun setPrereleases(enabled: Boolean) {
        // This does nothing until the bundle is found in the source list. The id is read once
        // here, so the coroutine does not depend on later values of bundle.
        val id = bundle.value?.id ?: return
        viewModelScope.launch {
            val ok = graph.notices.attempt { graph.bundles.setPrereleases(id, enabled) }
            // A null result from attempt means the change did not go through, so no check is
            // started.
            if (ok == null) return@launch
            // Apply it now.
            graph.bundles.installed().find { it.id == id }?.let { graph.bundleSyncer.check(it) }
        }
    }

    fun setEnabled(enabled: Boolean) {
        val id = bundle.value?.id ?: return
        viewModelScope.launch {
            graph.notices.attempt { graph.bundles.setEnabled(id, enabled) }
            // Only enabling triggers a sync; disabling doesn't.
            if (enabled) graph.bundleSyncer.sync()
        }
    }

    /** Removes this bundle. */
    fun remove() {
        val id = bundle.value?.id ?: return
        viewModelScope.launch { graph.notices.attempt { graph.bundles.remove(id) } }
    }

}
