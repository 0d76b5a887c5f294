package app.solvotix.manager.ui.nav

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import kotlinx.coroutines.flow.FlowCollector

/** Opens the source route for each emitted id, replacing the source review screen when it is on top. */
internal class SourceRouteCollector<T>(private val backStack: NavBackStack<NavKey>) : FlowCollector<String> {
    override suspend fun emit(id: String) {
        // Replacing keeps the review screen off the stack under the source screen; an empty stack
        // or any other top gets a plain push.
        if (backStack.lastOrNull() == Route.SourceReview) {
            replace(backStack, Route.Source(id))
        } else {
            show(backStack, Route.Source(id))
        }
    }
}
