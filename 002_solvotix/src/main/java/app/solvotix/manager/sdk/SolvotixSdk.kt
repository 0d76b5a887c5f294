/*
 * Exposes the SDK's blocking inspect and patch calls as suspend functions, moving each call onto
 * the IO dispatcher so a coroutine caller's thread is not blocked.
 */
package app.solvotix.manager.sdk

import app.solvotix.sdk.ClosureRunEvent
import app.solvotix.sdk.InspectRequest
import app.solvotix.sdk.InspectResponse
import app.solvotix.sdk.PatchOutcome
import app.solvotix.sdk.PatchRequest
import app.solvotix.sdk.RunEvent
import app.solvotix.sdk.inspect as inspectSdk
import app.solvotix.sdk.patch as patchSdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine wrapper over the blocking [app.solvotix.sdk] calls, which run on the IO dispatcher.
 */
object SolvotixSdk {
    suspend fun inspect(request: InspectRequest): InspectResponse = withContext(Dispatchers.IO) { inspectSdk(request) }

    suspend fun patch(
        request: PatchRequest,
        onEvent: (RunEvent) -> Unit,
    ): PatchOutcome = withContext(Dispatchers.IO) {
        // The Kotlin callback is wrapped in a ClosureRunEvent for the SDK, so onEvent may run on
        // an IO thread rather than in the caller's context.
        patchSdk(request, ClosureRunEvent(onEvent))
    }
}
