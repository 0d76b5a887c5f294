/*
 * Provides one composable lambda with a ColumnScope receiver that emits nothing, created once for
 * overlay column content. It runs between optional trace events when it must execute, and skips
 * its group otherwise.
 */
package app.solvotix.manager.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Empty slot content shared by the overlays in Overlays.kt
internal object `ComposableSingletons$OverlaysKt` {
	@Suppress("UNCHECKED_CAST")
	val `lambda$_356613989`: Function3<ColumnScope, Composer, Int, Unit> = composableLambdaInstance(
			-356613989,
			false,
			{ _: ColumnScope, composer: Composer, changed: Int ->
		sourceInformation(composer, "C:Overlays.kt#sbjja7")
		// changed = 16 masks to 16 and lets the composer skip, while changed = 17 masks to 17,
		// which forces execution.
		if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
			if (isTraceInProgress()) {
				traceEventStart(
						-356613989,
						changed,
						-1,
						"app.solvotix.manager.ui.components.ComposableSingletons\$OverlaysKt.lambda\$-356613989.<anonymous> (Overlays.kt:53)")
			}
			
			// The end event is only sent under the same tracing check as the start event.
			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else {
			composer.skipToGroupEnd()
		}
	}) as Function3<ColumnScope, Composer, Int, Unit>
}
