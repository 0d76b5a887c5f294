/*
 * Draws one lazy-list row. It casts the item at the index to PatchRow and reads the source's
 * version name and the expanded value. It then passes them, with the editor and session, to
 * PatchItem.
 */
package app.solvotix.manager.ui.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import app.solvotix.manager.PatchEditor
import app.solvotix.manager.PatchRow
import app.solvotix.manager.data.AppSource

internal class ItemContent(
    private val items: List<Any>,
    private val current: PatchEditor,
    private val expandedDelegate: MutableState<String>,
    private val session: PatchSession,
    private val sourceDelegate: State<AppSource?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws ClassCastException if the item at this index is not a PatchRow.
        val row = items[index] as PatchRow
        val source = patchesScreenSource(sourceDelegate)
        val versionName = source?.versionName
        val expanded = patchesScreenExpanded(expandedDelegate)
        // Keyed on the state object, so each recomposition reuses one callback until the state
        // changes.
        val onExpand = remember(expandedDelegate) { ExpandedChange(expandedDelegate) }
        PatchItem(row, current, versionName, expanded, onExpand, session)
    }
}
