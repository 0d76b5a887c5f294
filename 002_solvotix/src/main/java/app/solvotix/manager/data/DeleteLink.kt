package app.solvotix.manager.data

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.delete

/**
 * Remove the file a resolved bundle link was staged in, skipping it if it is already gone.
 */
internal suspend fun deleteLink(file: PlatformFile) {
    // A staged link file that is already gone is skipped rather than failing.
    file.delete(mustExist = false)
}
