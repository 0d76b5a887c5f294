package app.solvotix.manager.data

import io.github.vinceglb.filekit.delete

/**
 * Deletes the file of a discarded [staged] bundle.
 */
internal suspend fun discardStaged(staged: StagedBundle) {
    // No mustExist = false here, so the staged file is expected to exist.
    staged.file.delete()
}
