/*
 * Turns HomeViewModel.showAll into a no-argument callback: invoke casts the receiver passed at
 * construction and calls showAll on it.
 */
package app.solvotix.manager.ui.home

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to HomeViewModel.showAll.
internal class ShowAllReference(receiver0: Any?) : FunctionReferenceImpl(0, receiver0, HomeViewModel::class.java, "showAll", "showAll()V", 0), Function0<Unit> {
    override fun invoke() {
         (this.receiver as HomeViewModel).showAll()
    }
}
