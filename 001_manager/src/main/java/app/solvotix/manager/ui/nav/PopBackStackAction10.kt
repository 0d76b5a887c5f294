package app.solvotix.manager.ui.nav

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

/**
 * Each call pops the bound stack; repeated calls pop repeatedly, no guard here.
 */
internal class PopBackStackAction10(private val backStack: NavBackStack<NavKey>) : () -> Unit {
    override fun invoke() = pop(backStack)
}
