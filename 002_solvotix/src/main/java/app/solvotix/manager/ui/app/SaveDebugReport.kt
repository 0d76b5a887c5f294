package app.solvotix.manager.ui.app

import app.solvotix.manager.Notice
import app.solvotix.manager.data.PatchedApp
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.dialogs.openFileSaver
import io.github.vinceglb.filekit.name
import io.github.vinceglb.filekit.sink
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.io.buffered
import kotlinx.io.writeString

/** Lets the user pick a target file, writes the app's debug report to it and posts a notice. */
internal suspend fun AppPageViewModel.saveDebugReport(app: PatchedApp) {
    // Cancelling the picker gives null, so nothing is built, written or announced.
    val target =
        FileKit.openFileSaver(suggestedName = "solvotix-debug-${app.packageName}", extension = "txt")
            ?: return
    val report = graph.debugReports.of(app)
    withContext(Dispatchers.IO) {
        // use closes the sink even when writing throws, so no handle is left open.
        target.sink().buffered().use { it.writeString(report) }
    }
    graph.notices.post(Notice.Saved(target.name))
}
