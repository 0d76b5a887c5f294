/*
 * Exposes HomeViewModel.hideOthers as a zero-argument Function0 callback that forwards each invoke
 * to the receiver held by FunctionReferenceImpl.
 */
package app.solvotix.manager.ui.home

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to HomeViewModel.hideOthers.
internal class HideOthersReference(receiver0: Any?) : FunctionReferenceImpl(0, receiver0, HomeViewModel::class.java, "hideOthers", "hideOthers()V", 0), Function0<Unit> {
    /**
     * The cast throws ClassCastException if the constructor received anything other than a
     * HomeViewModel.
     */
    override fun invoke() {
         (this.receiver as HomeViewModel).hideOthers()
    }
}
