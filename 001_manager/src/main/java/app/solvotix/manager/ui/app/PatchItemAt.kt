/*
 * Renders the row at a list index as a PatchItem, passing it the editor, the session, the source's
 * version name and the shared expanded state. Each call reads two Compose states during
 * composition, so the item recomposes when the expanded entry or the chosen source changes.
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

class PatchItemAt(
    private val items: List<PatchRow>,
    private val current: PatchEditor,
    private val expandedDelegate: MutableState<String?>,
    private val session: PatchSession,
    private val sourceDelegate: State<AppSource?>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // items is fixed when this object is built, so the item count given to the lazy list has
        // to match items, or a position past its end throws here.
        items[index].let { row ->
            val version = sourceDelegate.value?.versionName
            // Reading the state during composition makes a change of the expanded value recompose
            // this item.
            val expandedValue = expandedDelegate.value
            // Keyed on the state object, so one setter instance is reused across recompositions
            // until expandedDelegate changes.
            val onExpandedChange = remember(expandedDelegate) {
                ExpandedSetter(expandedDelegate)
            }
            // version is null whenever the source state holds null.
            PatchItem(
                row,
                current,
                version,
                expandedValue,
                onExpandedChange,
                session
            )
        }
    }
}
