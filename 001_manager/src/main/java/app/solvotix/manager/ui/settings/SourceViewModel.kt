/*
 * Exposes one patch source's bundle and its visible patches, grouped by the application package
 * each patch declares, with universal patches in a final group, and narrows those groups by a
 * search query. The bundle, groups and matching flows are shared while subscribed, and matching
 * recomputes whenever groups or the query change. The setters for prereleases, enabled and removal
 * read the id from bundle.value, so they do nothing until the bundle is known, and they run each
 * change through graph.notices.attempt in viewModelScope.
 */
package app.solvotix.manager.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.solvotix.manager.AppGraph
import app.solvotix.manager.sdk.declared
import app.solvotix.manager.sdk.universal
import app.solvotix.manager.sdk.matches
import app.solvotix.manager.ui.lookOf
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Patches grouped by application within one patch source, plus universal patches. */
class SourceViewModel(
    private val graph: AppGraph,
    id: String,
) : ViewModel() {
    /**
     * Seeded with the installed bundle so value is usable before the first emission; it turns null
     * if the source leaves the list.
     */
    val bundle =
        graph.bundles.bundles
            .map { all -> all.firstOrNull { it.id == id } }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), graph.bundles.installed().find { it.id == id })

    private val queryState = MutableStateFlow("")

    val query: StateFlow<String> = queryState.asStateFlow()

    private val filterState = MutableStateFlow<AppFilter>(AppFilter.All)

    val filter: StateFlow<AppFilter> = filterState.asStateFlow()

    fun setQuery(query: String) {
        queryState.value = query
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    val groups: StateFlow<List<PatchGroup>?> =
        graph.bundles.patches
            .map { loaded -> loaded?.get(id)?.filter { !it.spec.hidden } }
            .mapLatest { patches ->
                patches ?: return@mapLatest null
                // A patch declaring several packages lands in each of their groups, and distinct
                // drops repeats within one group. Larger groups come first, so a group of 5 sorts
                // before one of 2.
                val byApp =
                    patches
                        .flatMap { patch -> patch.declared.map { it.`package` to patch } }
                        .groupBy({ it.first }, { it.second })
                        .map { (pkg, patches) -> PatchGroup(graph.lookOf(pkg), patches.distinct()) }
                        .sortedByDescending { it.patches.size }
                val universal = patches.filter { it.universal }
                // The universal group has a null look, goes last, and is added only when it has at
                // least one patch.
                byApp + listOfNotNull(universal.takeIf { it.isNotEmpty() }?.let { PatchGroup(null, it) })
            }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Groups keep their order even when the query empties them, and null groups stay null.
     */
    val matching: StateFlow<List<PatchGroup>?> =
        combine(groups, queryState) { groupList, query ->
            groupList?.map { group ->
                group.copy(patches = group.patches.filter { it.matches(query) })
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    fun setFilter(filter: AppFilter) {
        filterState.value = filter
    }

    fun setPrereleases(enabled: Boolean) {
        val id = bundle.value?.id ?: return
        viewModelScope.launch {
            // A null result from attempt ends the coroutine, so the syncer check runs only after
            // the change returns a value, using the freshly read installed bundle.
            graph.notices.attempt { graph.bundles.setPrereleases(id, enabled) } ?: return@launch
            graph.bundles.installed().find { it.id == id }?.let { graph.bundleSyncer.check(it) }
        }
    }

    /**
     * Re-enabling a source triggers an immediate sync.
     */
    fun setEnabled(enabled: Boolean) {
        val id = bundle.value?.id ?: return
        viewModelScope.launch {
            graph.notices.attempt { graph.bundles.setEnabled(id, enabled) }
            // sync takes no id and runs after the attempt whether or not it returned a value.
            if (enabled) graph.bundleSyncer.sync()
        }
    }

    fun remove() {
        val id = bundle.value?.id ?: return
        viewModelScope.launch { graph.notices.attempt { graph.bundles.remove(id) } }
    }
}
