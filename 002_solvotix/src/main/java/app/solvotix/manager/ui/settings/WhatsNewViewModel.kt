/*
 * Finds one installed bundle by id and exposes its name, what's-new data and a flow of release
 * entries. When what's-new data is present, it launches one coroutine that builds entries from
 * notes with non-blank descriptions and another that dismisses the what's-new mark.
 */
package app.solvotix.manager.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.solvotix.manager.AppGraph
import app.solvotix.manager.data.Bundle
import app.solvotix.manager.data.WhatsNew

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class WhatsNewViewModel(graph: AppGraph, bundleId: String) : ViewModel() {
    /**
     * If no installed bundle matches the id, bundle, name and whatsNew are all null, so init
     * launches nothing.
     */
    private val bundle = graph.bundles.installed().firstOrNull { it.id == bundleId }
    val name = bundle?.name
    val whatsNew = bundle?.whatsNew

    /**
     * Stays null until the entries are built, and stays null for good when whatsNew is null.
     */
    private val entriesState = MutableStateFlow<List<ReleaseEntry>?>(null)
    val entries: StateFlow<List<ReleaseEntry>?> = entriesState.asStateFlow()

    init {
        if (whatsNew != null) {
            viewModelScope.launch {
                entriesState.value = whatsNew.notes
                    .filter { it.description.isNotBlank() }
                    .entries()
            }
            // Clear the what's-new mark once the screen has been seen.
            viewModelScope.launch {
                graph.notices.attempt { graph.bundles.dismissWhatsNew(bundleId) }
            }
        }
    }
}
