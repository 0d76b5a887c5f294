package app.solvotix.manager.ui.settings

import androidx.lifecycle.ViewModel
import app.solvotix.manager.AppGraph
import app.solvotix.manager.data.SourceImport
import app.solvotix.manager.data.SourceImports
import app.solvotix.manager.data.SourceInput
import kotlinx.coroutines.flow.StateFlow

/**
 * State holder for the add-source sheet. It forwards every action to the shared [SourceImports]
 * and exposes that coordinator's current import as its state.
 */
class AddSourceViewModel(graph: AppGraph) : ViewModel() {
    private val imports = graph.sourceImports

    /**
     * The coordinator's flow is handed out as is, so every holder of this state sees the same
     * import.
     */
    val state: StateFlow<SourceImport?> = imports.current

    fun edit(link: String) = imports.edit(link)

    /**
     * Only add wraps the text as a link input; edit passes the raw text while it is being typed.
     */
    fun add(link: String) = imports.open(SourceInput.Link(link))

    fun pick() = imports.pick()

    fun dismiss(session: Long) = imports.dismiss(session)
}
