/*
 * Presents a source import for review by deriving UI flows from the shared import state and the
 * community feed. The listing is found by matching the import against listed feed bundles, by
 * public key while reviewing, or by link URL while entering. The README is fetched and parsed from
 * that listing's slug. The patch groups come from the staged patches. Each derived flow starts as
 * null and stays shared for five seconds after its last subscriber leaves.
 */
package app.solvotix.manager.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.solvotix.manager.AppGraph
import app.solvotix.manager.data.CommunityBundle
import app.solvotix.manager.data.SourceImport
import app.solvotix.manager.data.SourceInput
import app.solvotix.manager.data.bundles
import com.mikepenz.markdown.model.State
import com.mikepenz.markdown.model.parseMarkdown
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn

/** The source import under review, with its patch groups and its community listing. */
@OptIn(ExperimentalCoroutinesApi::class)
class SourceReviewViewModel(private val graph: AppGraph) : ViewModel() {
    private val imports = graph.sourceImports

    /**
     * Exposes the shared import flow directly, so confirm and retry act on the same state the UI
     * observes.
     */
    val state: StateFlow<SourceImport?> = imports.current

    /** The listed source behind the import — the staged source, or the link being entered or
     *  that failed — or null when none is listed. */
    val listing: StateFlow<CommunityBundle?> = combine(imports.current, graph.community.feed) { current, feed ->
        when (current) {
            is SourceImport.Reviewing ->
                feed.bundles.firstOrNull { it.listed && it.publicKey == current.staged.metadata.publicKey }
            is SourceImport.Entering ->
                (current.checking ?: current.failure?.input)
                    ?.let { it as? SourceInput.Link }
                    ?.let { link -> feed.bundles.firstOrNull { it.listed && it.indexUrl == link.url } }
            else -> null
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * Groups exist only while reviewing. distinctUntilChanged skips regrouping when the state
     * changes but the patches are equal, and mapLatest drops an unfinished grouping once newer
     * patches arrive.
     */
    val groups: StateFlow<List<PatchGroup>?> = imports.current
        .map { (it as? SourceImport.Reviewing)?.staged?.patches }
        .distinctUntilChanged()
        .mapLatest { patches -> patches?.let { graph.patchGroups(it) } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * Starts at All and changes only through setFilter.
     */
    private val filterState = MutableStateFlow<AppFilter>(AppFilter.All)
    val filter: StateFlow<AppFilter> = filterState.asStateFlow()

    /**
     * Keyed on the slug alone, so a feed refresh that keeps the same listing triggers no new
     * fetch. A new slug cancels the fetch still running.
     */
    val readme: StateFlow<State?> = listing
        .map { it?.slug }
        .distinctUntilChanged()
        .mapLatest { slug ->
            if (slug == null) {
                null
            } else {
                try {
                    val text = graph.community.readme(slug)
                    if (text == null) {
                        null
                    } else {
                        // Parse off the caller's dispatcher.
                        withContext(Dispatchers.Default) { parseMarkdown(text) }
                    }
                } catch (e: CancellationException) {
                    // Rethrown so that mapLatest can cancel an outdated fetch, instead of the
                    // catch below turning the cancellation into a null README.
                    throw e
                } catch (_: Exception) {
                    null // on any failure the listing simply has no README
                }
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * Until the feed loads, the listing and README stay null.
     */
    init {
        // Loads the community feed that the listing draws on.
        viewModelScope.launch { graph.community.load() }
    }

    fun setFilter(filter: AppFilter) { filterState.value = filter }

    fun confirm() = imports.confirm()

    /** Re-opens the input whose check last failed. */
    fun retry() {
        // This only acts while entering after a failed check. Any other state returns without
        // effect.
        val input = (state.value as? SourceImport.Entering)?.failure?.input ?: return
        imports.open(input)
    }
}
