package app.solvotix.manager.ui.nav

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

/**
 * Plain class without equals, so two instances over one stack compare unequal.
 */
internal class PopBackStackAction14(private val backStack: NavBackStack<NavKey>) : () -> Unit {
    override fun invoke() = pop(backStack)
}
