/*
 * Wraps a navigation back stack as a no-argument callback that passes it to home.
 */
package app.solvotix.manager.ui.nav

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

internal class HomeAction(private val backStack: NavBackStack<NavKey>) : () -> Unit {
    override fun invoke() = home(backStack)
}
