/*
 * Holds one composable lambda with a ColumnScope receiver and an empty body, shared as list column
 * content. It checks its flags, brackets the empty body with trace calls when tracing is active,
 * and otherwise skips its group.
 */
package app.solvotix.manager.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Empty slot content shared by the lists in Lists.kt
internal object `ComposableSingletons$ListsKt` {
	@Suppress("UNCHECKED_CAST")
	val `lambda$1434128420`: Function3<ColumnScope, Composer, Int, Unit> = composableLambdaInstance(
			1434128420,
			false,
			{ _: ColumnScope, composer: Composer, changed: Int ->
		sourceInformation(composer, "C:Lists.kt#sbjja7")
		// Because of the receiver, the mask is 0x11. changed = 16 yields false, while changed = 1
		// yields 1, so the first argument is true and the force bit is set.
		if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
			if (isTraceInProgress()) {
				traceEventStart(
						1434128420,
						changed,
						-1,
						"app.solvotix.manager.ui.components.ComposableSingletons\$ListsKt.lambda\$1434128420.<anonymous> (Lists.kt:275)")
			}
			
			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else {
			// This branch is taken when shouldExecute returns false.
			composer.skipToGroupEnd()
		}
	}) as Function3<ColumnScope, Composer, Int, Unit>
}
