package app.solvotix.manager.data

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.delete

/**
 * Deletes the files of the bundles an install replaced, skipping any that are
 * already gone.
 */
internal suspend fun deleteReplaced(replaced: List<Bundle>) {
    // A file already gone is skipped, so the loop still reaches the later bundles.
    replaced.forEach { PlatformFile(it.path).delete(mustExist = false) }
}
