package app.solvotix.manager.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.solvotix.manager.data.ReleaseNote
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Loads the release log and owns the manual update check. */
class ReleasesViewModel(
    /** Returns the release log. */
    private val load: suspend () -> List<ReleaseNote>,
    /** Runs an update check; no-op by default. */
    private val check: suspend () -> Unit = {},
) : ViewModel() {

    private val _state = MutableStateFlow<ReleasesState>(ReleasesState.Loading)
    val state: StateFlow<ReleasesState> = _state.asStateFlow()

    private val _checking = MutableStateFlow(false)

    /** True while an update check is running. */
    val checking: StateFlow<Boolean> = _checking.asStateFlow()

    /**
     * Runs an update check unless one is already in flight. This only owns the
     * in-progress flag.
     */
    fun check() {
        if (_checking.value) return
        viewModelScope.launch {
            _checking.value = true
            try {
                check.invoke()
            } finally {
                // Cleared even when the check throws or is cancelled, so later calls are not
                // blocked.
                _checking.value = false
            }
        }
    }

    // Must stay below the property initializers: Kotlin runs them in order, and load() needs
    // _state assigned.
    init {
        load()
    }

    /** (Re)loads the release log, showing Loading while it runs. */
    fun load() {
        // Set before launching so a reload shows Loading at once.
        _state.value = ReleasesState.Loading
        viewModelScope.launch {
            _state.value = try {
                ReleasesState.Loaded(load.invoke().entries())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ReleasesState.Failed(e)
            }
        }
    }
}
