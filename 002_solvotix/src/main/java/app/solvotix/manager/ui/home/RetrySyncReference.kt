/*
 * Adapts HomeViewModel.retrySync to Function0<Unit>: invoke casts the bound receiver and calls
 * retrySync, so a receiver that is not a HomeViewModel throws ClassCastException.
 */
package app.solvotix.manager.ui.home

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to HomeViewModel.retrySync.
internal class RetrySyncReference(receiver0: Any?) : FunctionReferenceImpl(0, receiver0, HomeViewModel::class.java, "retrySync", "retrySync()V", 0), Function0<Unit> {
    override fun invoke() {
         (this.receiver as HomeViewModel).retrySync()
    }
}
