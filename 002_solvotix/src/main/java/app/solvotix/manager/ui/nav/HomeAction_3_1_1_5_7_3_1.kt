package app.solvotix.manager.ui.nav

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

/**
 * Unlike the pop callbacks, this one captures only the back stack.
 */
internal class HomeAction_3_1_1_5_7_3_1(private val backStack: NavBackStack<NavKey>) : () -> Unit {
    /**
     * Each call runs home on the captured stack; nothing else is passed.
     */
    override fun invoke() = home(backStack)
}
