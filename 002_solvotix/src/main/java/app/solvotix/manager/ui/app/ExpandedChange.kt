/*
 * Callback that passes each new string, together with the held state, to setPatchesScreenExpanded.
 */
package app.solvotix.manager.ui.app

import androidx.compose.runtime.MutableState

internal class ExpandedChange(private val expandedDelegate: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) { setPatchesScreenExpanded(expandedDelegate, it) }
}
