/*
 * Connects the add-source screen to the SourceImports object from AppGraph. User actions are
 * forwarded to it, and its current state and added events are exposed again as they are. The only
 * derived value, apps, turns the bundle under review into a sorted list of target app names, or
 * null outside review.
 */
package app.solvotix.manager.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.solvotix.manager.AppGraph
import app.solvotix.manager.data.SourceImport
import app.solvotix.manager.data.SourceImports
import app.solvotix.manager.data.SourceInput
import app.solvotix.manager.sdk.declared
import app.solvotix.manager.ui.lookOf
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class AddSourceViewModel(
    private val graph: AppGraph,
) : ViewModel() {
    /**
     * Every flow and action here goes through this one object, and the ViewModel keeps no import
     * state of its own.
     */
    private val imports: SourceImports = graph.sourceImports

    val state: StateFlow<SourceImport> = imports.current

    /**
     * A SharedFlow, so each emitted string is an event for collectors rather than a value to read
     * back.
     */
    val added: SharedFlow<String> = imports.added

    // Sorted names of the apps targeted by the visible patches of the bundle under review,
    // skipping apps whose name could not be resolved beyond the package name.
    val apps: StateFlow<List<String>?> = imports.current
        .map { (it as? SourceImport.Reviewing)?.staged?.patches }
        .distinctUntilChanged()
        .map { patches ->
            patches
                ?.filterNot { it.spec.hidden }
                ?.flatMap { it.declared }
                ?.map { it.`package` }
                ?.distinct()
                ?.map { graph.lookOf(it) }
                ?.filter { it.name != it.packageName }
                ?.map { it.name }
                ?.sortedBy { it.lowercase() }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    fun edit(link: String) = imports.edit(link)

    /**
     * Unlike edit, which passes the raw text, this wraps the link in SourceInput.Link before
     * opening it.
     */
    fun add(link: String) = imports.open(SourceInput.Link(link))

    fun pick() = imports.pick()

    fun confirm() = imports.confirm()

    fun dismiss(session: Long) = imports.dismiss(session)
}
