/*
 * Adapts HomeViewModel.setQuery to a Function1<String, Unit> and passes each received string
 * straight through to the bound view model.
 */
package app.solvotix.manager.ui.home

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to HomeViewModel.setQuery.
internal class SetQueryReference(receiver0: Any?) : FunctionReferenceImpl(1, receiver0, HomeViewModel::class.java, "setQuery", "setQuery(Ljava/lang/String;)V", 0), Function1<String, Unit> {
    /**
     * The arity of 1 given to FunctionReferenceImpl matches this single String parameter.
     */
    override fun invoke(p1: String) {
         (this.receiver as HomeViewModel).setQuery(p1)
    }
}
