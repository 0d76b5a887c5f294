package app.solvotix.manager.data

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.delete

/**
 * Remove the file an inspect response was read from.
 */
internal suspend fun removeResponseFile(file: PlatformFile) {
    // The default mustExist applies, so the response file should still exist.
    file.delete()
}
