package app.solvotix.manager.data

import app.solvotix.sdk.Problem
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.delete

/**
 * Deletes the files of the unusable bundles found while loading, skipping any
 * that are already gone.
 */
internal suspend fun deleteUnusable(unusable: List<Pair<Bundle, Problem>>) {
    // Only each bundle's path is used. The paired Problem is ignored, and missing files are
    // skipped.
    unusable.forEach { (bundle, _) -> PlatformFile(bundle.path).delete(mustExist = false) }
}
