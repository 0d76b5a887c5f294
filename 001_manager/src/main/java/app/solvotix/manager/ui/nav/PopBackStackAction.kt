/*
 * Wraps popping one given back stack as a no-argument callback that calls the pop helper each time
 * it runs.
 */
package app.solvotix.manager.ui.nav

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

/**
 * Bound to one back stack; every invoke pops that same stack instance.
 */
internal class PopBackStackAction(private val backStack: NavBackStack<NavKey>) : () -> Unit {
    override fun invoke() = pop(backStack)
}
