package app.solvotix.manager.data

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.delete

/**
 * Remove one bundle file, skipping it if it is already gone.
 */
internal suspend fun removeBundleFiles(bundle: Bundle) {
    // mustExist = false makes removing an already-deleted bundle do nothing.
    PlatformFile(bundle.path).delete(mustExist = false)
}
