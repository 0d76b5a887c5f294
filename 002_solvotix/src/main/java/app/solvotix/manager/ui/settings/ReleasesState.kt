/*
 * Represents a release-notes load as still loading, loaded entries, or failed with its exception.
 */
package app.solvotix.manager.ui.settings

sealed interface ReleasesState {
    data object Loading : ReleasesState
    data class Loaded(val entries: List<ReleaseEntry>) : ReleasesState
    data class Failed(val error: Exception) : ReleasesState
}
