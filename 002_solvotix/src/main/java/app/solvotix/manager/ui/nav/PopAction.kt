/*
 * Binds a back stack and an app graph into a no-argument function object that can be handed around
 * as a callback.
 */
package app.solvotix.manager.ui.nav

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import app.solvotix.manager.AppGraph

internal class PopAction(
    private val backStack: NavBackStack<NavKey>,
    private val graph: AppGraph,
) : () -> Unit {
    /**
     * Each call forwards the same held back stack and graph to pop.
     */
    override fun invoke() = pop(backStack, graph)
}
