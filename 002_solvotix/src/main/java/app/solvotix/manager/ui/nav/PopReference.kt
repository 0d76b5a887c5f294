/*
 * Binds a back stack and AppGraph into a no-argument callback; each invoke passes both to pop.
 */
package app.solvotix.manager.ui.nav

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

import app.solvotix.manager.AppGraph

private class PopReference(
    private val backStack: NavBackStack<NavKey>,
    private val graph: AppGraph,
) : () -> Unit {
    override fun invoke() {
        pop(backStack, graph)
    }
}
