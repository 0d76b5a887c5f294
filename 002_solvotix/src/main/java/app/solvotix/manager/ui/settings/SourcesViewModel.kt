/*
 * Derives state flows from the app graph for the sources screen: the sorted bundle list, the
 * pending bundle, a busy flag and a community section. The community directory is fetched once
 * when the view model is created and again on each refreshCommunity call. User actions start an
 * import, open a community bundle's index link, or settle the pending bundle through a single-task
 * runner. The derived flows stop collecting five seconds after their last subscriber leaves.
 */
package app.solvotix.manager.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.solvotix.manager.AppGraph
import app.solvotix.manager.data.Bundle
import app.solvotix.manager.data.CommunityBundle
import app.solvotix.manager.data.CommunityFeed
import app.solvotix.manager.data.SourceInput
import app.solvotix.manager.data.StagedBundle
import app.solvotix.manager.ui.SingleTask
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import java.util.Comparator

/**
 * The patch-bundle list, the community sources and the pending bundle decision.
 */
class SourcesViewModel(private val graph: AppGraph) : ViewModel() {
    /**
     * Emits null while patches is null, even if bundles are already known; otherwise the bundles
     * come out sorted by BundleOrder.
     */
    val bundles: StateFlow<List<Bundle>?> =
        combine(graph.bundles.bundles, graph.bundles.patches) { bundles, patches ->
            bundles.takeIf { patches != null }?.sortedWith(BundleOrder)
        }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    val pending: StateFlow<StagedBundle?> = graph.bundles.pending

    private val tasks = SingleTask<Unit>(viewModelScope, graph.notices)

    /**
     * True while a decide task runs or while the bundle store reports syncing.
     */
    val busy: StateFlow<Boolean> = combine(tasks.busy, graph.bundles.syncing) { task, sync ->
        task || sync
    }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /** The community directory, weighed against the configured sources. */
    val community: StateFlow<CommunitySection> =
        combine(
            graph.community.feed,
            graph.bundles.bundles,
        ) { feed, bundles ->
            when (feed) {
                CommunityFeed.Loading -> CommunitySection.Loading
                is CommunityFeed.Failed -> CommunitySection.Failed
                is CommunityFeed.Loaded -> {
                    // Only listed entries count, and an entry stays available only if no
                    // configured bundle's id equals its public key.
                    val listed = feed.bundles.filter { it.listed }
                    val available =
                        listed.filter { bundle ->
                            bundles.none { it.id == bundle.publicKey }
                        }
                    when {
                        // Empty is checked first, so a directory with no listed entries never
                        // reports AllAdded.
                        listed.isEmpty() -> CommunitySection.Empty
                        available.isEmpty() -> CommunitySection.AllAdded
                        else -> CommunitySection.Available(available)
                    }
                }
            }
        }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), CommunitySection.Loading)

    init {
        refreshCommunity()
    }

    /**
     * Fetches the community directory.
     */
    fun refreshCommunity() {
        viewModelScope.launch { graph.community.refresh() }
    }

    fun add() {
        graph.sourceImports.begin()
    }

    /**
     * Reviews a community bundle by opening its index link as a source import.
     */
    fun review(bundle: CommunityBundle) {
        graph.sourceImports.open(SourceInput.Link(bundle.indexUrl))
    }

    fun decide(trust: Boolean) {
        // Runs through tasks, so the decision's progress feeds the busy flag.
        tasks.launch(Unit) { graph.bundles.decide(trust) }
    }
}

/**
 * The arguments are swapped, so official bundles come first because false sorts below true.
 */
private val officialFirst = Comparator<Bundle> { a, b -> b.official.compareTo(a.official) }
/**
 * Example: an official "beta" sorts before an unofficial "Alpha", and with equal flags "alpha"
 * sorts before "Beta", since names are compared lowercased.
 */
private val BundleOrder = Comparator<Bundle> { a, b ->
    officialFirst.compare(a, b).takeIf { it != 0 }
        ?: a.name.lowercase().compareTo(b.name.lowercase())
}

/**
 * All matches any group, while an Only filter matches when it equals Only built from the group's
 * app package name, which is null when the group has no app.
 */
fun AppFilter.shows(group: PatchGroup): Boolean =
    this == AppFilter.All || this == AppFilter.Only(group.app?.packageName)
