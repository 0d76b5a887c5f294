/*
 * Builds two composable lambdas with a RowScope receiver, each created once when the object is
 * first touched, that can fill a row slot without emitting anything. Each body decides from its
 * changed flags whether to run, runs an empty region inside optional trace events, and otherwise
 * skips its group.
 */
package app.solvotix.manager.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Empty slot contents shared by the bars in Bars.kt
internal object `ComposableSingletons$BarsKt` {
	/**
	 * composableLambdaInstance wraps the block under the given key, and the result is cast to the
	 * plain three-argument function type so it can be passed as slot content.
	 */
	@Suppress("UNCHECKED_CAST")
	val `lambda$1953177802`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
			1953177802,
			false,
			{ _: RowScope, composer: Composer, changed: Int ->
		sourceInformation(composer, "C:Bars.kt#sbjja7")
		// The first argument is false only when bits 0 and 4 of changed read exactly 16. For
		// example, changed = 16 gives false, while changed = 17 gives true and also sets the force
		// bit passed second.
		if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
			if (isTraceInProgress()) {
				traceEventStart(
						1953177802,
						changed,
						-1,
						"app.solvotix.manager.ui.components.ComposableSingletons\$BarsKt.lambda\$1953177802.<anonymous> (Bars.kt:54)")
			}
			
			// traceEventEnd is checked the same way as the start call, so a trace section is
			// opened and closed together.
			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else {
			composer.skipToGroupEnd()
		}
	}) as Function3<RowScope, Composer, Int, Unit>
	
	@Suppress("UNCHECKED_CAST")
	val `lambda$_1495335719`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
			-1495335719,
			false,
			{ _: RowScope, composer: Composer, changed: Int ->
		sourceInformation(composer, "C:Bars.kt#sbjja7")
		// This uses the same 0x11 test as the first lambda; only the key and the trace label
		// differ.
		if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
			if (isTraceInProgress()) {
				traceEventStart(
						-1495335719,
						changed,
						-1,
						"app.solvotix.manager.ui.components.ComposableSingletons\$BarsKt.lambda\$-1495335719.<anonymous> (Bars.kt:75)")
			}
			
			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else {
			// If execution isn't needed, the composer jumps past this group.
			composer.skipToGroupEnd()
		}
	}) as Function3<RowScope, Composer, Int, Unit>
}
