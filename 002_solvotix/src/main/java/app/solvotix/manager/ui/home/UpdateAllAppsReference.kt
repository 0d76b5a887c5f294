/*
 * Wraps HomeViewModel.updateAllApps as a Function0<Unit>: each invoke casts the bound receiver to
 * HomeViewModel and calls updateAllApps once.
 */
package app.solvotix.manager.ui.home

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to HomeViewModel.updateAllApps.
internal class UpdateAllAppsReference(receiver0: Any?) : FunctionReferenceImpl(0, receiver0, HomeViewModel::class.java, "updateAllApps", "updateAllApps()V", 0), Function0<Unit> {
    override fun invoke() {
         (this.receiver as HomeViewModel).updateAllApps()
    }
}
