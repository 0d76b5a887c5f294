package app.solvotix.manager.ui.nav

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

/**
 * Instances compare by identity, so each construction yields a distinct callback value.
 */
internal class PopBackStackAction6(private val backStack: NavBackStack<NavKey>) : () -> Unit {
    override fun invoke() = pop(backStack)
}
