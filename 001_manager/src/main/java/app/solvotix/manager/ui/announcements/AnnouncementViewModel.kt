package app.solvotix.manager.ui.announcements

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.solvotix.manager.AppGraph
import app.solvotix.manager.data.AnnouncementFeed

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** Exposes the announcement feed for a single announcement and marks it seen on entry. */
class AnnouncementViewModel(private val graph: AppGraph, val id: Long) : ViewModel() {

    /**
     * Shared feed from the graph, not filtered by id.
     */
    val feed: StateFlow<AnnouncementFeed> = graph.announcements.feed

    init {
        // Runs once per ViewModel instance; viewModelScope cancels it if the ViewModel is cleared
        // first.
        viewModelScope.launch { graph.announcements.markSeen(id) }
    }

    fun retry() {
        viewModelScope.launch { graph.announcements.refresh() }
    }
}
