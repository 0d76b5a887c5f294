/*
 * Looks up one patch in a bundle's live patch map and maps each package it declares to a look,
 * exposing both as state flows.
 */
package app.solvotix.manager.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.solvotix.manager.AppGraph
import app.solvotix.manager.sdk.declared
import app.solvotix.manager.ui.components.AppLook
import app.solvotix.manager.ui.lookOf
import app.solvotix.sdk.PatchMetadata
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class PatchViewModel(
    private val graph: AppGraph,
    bundleId: String,
    patchId: String,
) : ViewModel() {
    /**
     * Null while the map is null, the bundle is absent or no spec id matches; the first match
     * wins.
     */
    val patch: StateFlow<PatchMetadata?> = graph.bundles.patches.map { map ->
        map?.get(bundleId)?.firstOrNull { it.spec.id == patchId }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * Keyed by package, so a repeated package keeps only its last look; a null patch gives an
     * empty map.
     */
    val apps: StateFlow<Map<String, AppLook>> = patch.map { meta ->
        meta?.declared.orEmpty().associate { it.`package` to lookOf(graph, it.`package`) }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyMap())
}
