package app.solvotix.manager.data

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.delete

/**
 * Remove an inspected bundle file.
 */
internal suspend fun removeInspectedFile(file: PlatformFile) {
    // Unlike the bundle removals, a missing inspected file is not skipped here.
    file.delete()
}
