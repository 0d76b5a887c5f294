/*
 * RunRequest holds an app page's full choice for a run, and RunRequests keeps the latest one for
 * each package.
 */
package app.solvotix.manager.ui.run

import app.solvotix.manager.data.AppSource
import app.solvotix.manager.data.Fit
import app.solvotix.sdk.InstallMethod
import app.solvotix.sdk.PatchRef
import app.solvotix.sdk.PatchSelection

/**
 * What an app's page asks a run to build: the app, its [source], the patch [selection] with the
 * display [names] of the chosen patches in run order, the [installMethod] and the [fit].
 */
data class RunRequest(
    val packageName: String,
    val name: String,
    val iconPath: String?,
    val source: AppSource,
    val selection: PatchSelection,
    val names: Map<PatchRef, String>,
    val installMethod: InstallMethod,
    val fit: Fit,
)

/** The last run each app's page asked for, by package, kept for its run screen and restarts. */
class RunRequests {
    /**
     * A plain in-memory map keyed by packageName. A later put for the same package replaces the
     * earlier request, so get returns the last one put, or null if none was.
     */
    private val requests = mutableMapOf<String, RunRequest>()

    fun put(request: RunRequest) {
        requests[request.packageName] = request
    }

    operator fun get(packageName: String): RunRequest? = requests[packageName]
}
