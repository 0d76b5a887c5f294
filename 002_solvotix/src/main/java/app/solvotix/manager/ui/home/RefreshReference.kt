/*
 * Exposes HomeViewModel.refresh as a zero-argument Function0 callback: each invoke casts the
 * stored receiver to HomeViewModel and calls refresh.
 */
package app.solvotix.manager.ui.home

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to HomeViewModel.refresh.
internal class RefreshReference(receiver0: Any?) : FunctionReferenceImpl(0, receiver0, HomeViewModel::class.java, "refresh", "refresh()V", 0), Function0<Unit> {
    override fun invoke() {
         (this.receiver as HomeViewModel).refresh()
    }
}
