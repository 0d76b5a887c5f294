/*
 * Lists saved APKs for the saved-APKs page and handles its keep-downloads switch and removals.
 */
package app.solvotix.manager.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.solvotix.manager.AppGraph
import app.solvotix.manager.data.SavedApk
import app.solvotix.manager.data.Settings
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The saved APKs, newest first, each marked when a patched build was made from it. */
class SavedApksViewModel(private val graph: AppGraph) : ViewModel() {
    val settings: StateFlow<Settings> = graph.settings.settings

    /**
     * The rows rebuild whenever the saved APKs or the patched apps change.
     */
    val rows: StateFlow<List<SavedApkRow>> =
        combine(graph.savedApks.apks, graph.patchedApps.apps) { apks, apps ->
            val used = apps.mapNotNullTo(mutableSetOf()) { it.sourceApkPath }
            // A row is marked used when its exact path appears among the patched apps' source
            // paths.
            apks.sortedByDescending(SavedApk::savedAtEpochMs).map { SavedApkRow(it, it.path in used) }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun setKeepDownloads(enabled: Boolean) {
        // The flag is applied with copy, so every other setting is carried over.
        viewModelScope.launch { graph.settings.update { it.copy(keepDownloads = enabled) } }
    }

    fun remove(apk: SavedApk) {
        // A failing removal goes through notices.attempt instead of ending the coroutine with an
        // exception.
        viewModelScope.launch { graph.notices.attempt { graph.savedApks.remove(apk) } }
    }
}
