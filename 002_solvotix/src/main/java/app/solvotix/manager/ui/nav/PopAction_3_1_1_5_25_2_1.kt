package app.solvotix.manager.ui.nav

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import app.solvotix.manager.AppGraph

/**
 * Stateless callback; each call runs pop with the captured stack and graph.
 */
internal class PopAction_3_1_1_5_25_2_1(
    private val backStack: NavBackStack<NavKey>,
    private val graph: AppGraph,
) : () -> Unit {
    override fun invoke() = pop(backStack, graph)
}
