/*
 * Wraps the shared expanded-entry state as a callable. Every row given this setter writes the same
 * single String? slot, so at most one entry is expanded.
 */
package app.solvotix.manager.ui.app

import androidx.compose.runtime.MutableState

/**
 * Setter handed to each item so a row can change which entry is shown as expanded.
 */
internal class ExpandedSetter(
    private val expandedDelegate: MutableState<String?>
) : (String?) -> Unit {
    override fun invoke(value: String?) {
        // Passing null stores null, clearing the shared expanded value.
        expandedDelegate.value = value
    }
}
