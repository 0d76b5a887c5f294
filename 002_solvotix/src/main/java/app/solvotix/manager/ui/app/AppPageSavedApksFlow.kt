/*
 * Narrows each upstream list to the model's package and re-emits it sorted newest first by save
 * time.
 */
package app.solvotix.manager.ui.app

import app.solvotix.manager.data.SavedApk
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Keeps one app's saved APKs, newest first. */
class AppPageSavedApksFlow(
    private val source: Flow<List<SavedApk>>,
    private val model: AppPageViewModel,
) : Flow<List<SavedApk>> {
    override suspend fun collect(collector: FlowCollector<List<SavedApk>>) {
        // The package name is read afresh for every upstream list.
        source.collect { apks ->
            collector.emit(
                apks
                    .filter { it.packageName == model.packageName }
                    .sortedByDescending(SavedApk::savedAtEpochMs)
            )
        }
    }
}
