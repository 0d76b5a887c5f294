package app.solvotix.manager.ui.nav

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

/**
 * Usable anywhere a () -> Unit is expected, with the stack fixed at construction.
 */
internal class PopBackStackAction11(private val backStack: NavBackStack<NavKey>) : () -> Unit {
    override fun invoke() = pop(backStack)
}
