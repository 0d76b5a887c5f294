/*
 * Loading, loaded and failed states for the updates list, with failures carrying their exception.
 */
package app.solvotix.manager.ui.announcements

sealed interface UpdatesState {
    data object Loading : UpdatesState
    data class Loaded(val items: List<UpdateItem>) : UpdatesState
    data class Failed(val error: Exception) : UpdatesState
}
