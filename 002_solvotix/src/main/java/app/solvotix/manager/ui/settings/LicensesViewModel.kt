/*
 * Reads and parses the bundled licenses JSON once, when the view model is created, and exposes the
 * result through a read-only state flow. Parsing runs on the default dispatcher inside
 * viewModelScope, so clearing the view model cancels unfinished loading.
 */
package app.solvotix.manager.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.solvotix.manager.data.Acknowledgement
import app.solvotix.manager.data.acknowledgements
import app.solvotix.manager.resources.Res
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the acknowledgements from the bundled `files/licenses.json` resource.
 * [libraries] is null until loading has finished.
 */
class LicensesViewModel : ViewModel() {
    private val _libraries = MutableStateFlow<List<Acknowledgement>?>(null)
    val libraries: StateFlow<List<Acknowledgement>?> = _libraries.asStateFlow()

    init {
        viewModelScope.launch {
            // The value is assigned only after withContext returns, so the flow goes from null to
            // the parsed list in a single step.
            _libraries.value = withContext(Dispatchers.Default) {
                acknowledgements(Res.readBytes("files/licenses.json").decodeToString())
            }
        }
    }
}
