/*
 * Provides two composable lambdas without a receiver that emit nothing, each created once and
 * shared as card slot content. Each checks its changed flags, runs an empty body between optional
 * trace start and end calls, or skips its group when it doesn't need to run.
 */
package app.solvotix.manager.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Empty slot contents shared by the cards in Cards.kt
internal object `ComposableSingletons$CardsKt` {
	/**
	 * The key given here is the same one passed to traceEventStart below, so the trace section is
	 * tied to this lambda's group.
	 */
	@Suppress("UNCHECKED_CAST")
	val `lambda$1212594098`: Function2<Composer, Int, Unit> = composableLambdaInstance(
			1212594098,
			false,
			{ composer: Composer, changed: Int ->
		sourceInformation(composer, "C:Cards.kt#sbjja7")
		// With no receiver, only bits 0 and 1 are tested. changed = 2 gives false, and changed = 3
		// gives 3, which isn't 2, so the first argument is true and the force bit is 1.
		if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
			if (isTraceInProgress()) {
				traceEventStart(
						1212594098,
						changed,
						-1,
						"app.solvotix.manager.ui.components.ComposableSingletons\$CardsKt.lambda\$1212594098.<anonymous> (Cards.kt:40)")
			}
			
			// Trace events are only emitted while a trace is running, and the end call is paired
			// with the start call above.
			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else {
			composer.skipToGroupEnd()
		}
	}) as Function2<Composer, Int, Unit>
	
	@Suppress("UNCHECKED_CAST")
	val `lambda$_281540643`: Function2<Composer, Int, Unit> = composableLambdaInstance(
			-281540643,
			false,
			{ composer: Composer, changed: Int ->
		sourceInformation(composer, "C:Cards.kt#sbjja7")
		if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
			if (isTraceInProgress()) {
				traceEventStart(
						-281540643,
						changed,
						-1,
						"app.solvotix.manager.ui.components.ComposableSingletons\$CardsKt.lambda\$-281540643.<anonymous> (Cards.kt:108)")
			}
			
			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else {
			// When the group is skipped, its earlier result is kept.
			composer.skipToGroupEnd()
		}
	}) as Function2<Composer, Int, Unit>
}
