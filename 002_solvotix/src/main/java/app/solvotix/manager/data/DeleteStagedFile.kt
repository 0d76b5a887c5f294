package app.solvotix.manager.data

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.delete

/** Deletes a staged file, without failing if it is already gone. */
internal suspend fun PlatformFile.deleteStagedFile() {
    // Passing false lets cleanup run again on an already deleted file without throwing.
    delete(false)
}
