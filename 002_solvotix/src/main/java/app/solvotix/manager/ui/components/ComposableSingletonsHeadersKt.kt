/*
 * Supplies one receiverless composable lambda with an empty body, created once for use as header
 * slot content. It runs trace bookkeeping only while tracing is on, and skips its group when the
 * flags allow it.
 */
package app.solvotix.manager.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Empty slot content shared by the headers in Headers.kt
internal object `ComposableSingletons$HeadersKt` {
	@Suppress("UNCHECKED_CAST")
	val `lambda$86775266`: Function2<Composer, Int, Unit> = composableLambdaInstance(
			86775266,
			false,
			{ composer: Composer, changed: Int ->
		sourceInformation(composer, "C:Headers.kt#sbjja7")
		// For example, changed = 2 masks to 2, so the composer may skip. Any other value of the
		// low two bits requests execution.
		if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
			if (isTraceInProgress()) {
				traceEventStart(
						86775266,
						changed,
						-1,
						"app.solvotix.manager.ui.components.ComposableSingletons\$HeadersKt.lambda\$86775266.<anonymous> (Headers.kt:87)")
			}
			
			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else {
			// Skipping leaves the group's previous content in place.
			composer.skipToGroupEnd()
		}
	}) as Function2<Composer, Int, Unit>
}
