package app.solvotix.manager.data

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.atomicMove
import io.github.vinceglb.filekit.delete
import io.github.vinceglb.filekit.exists

/**
 * Promotes [staged] to [target] via [atomicMove](io.github.vinceglb.filekit.atomicMove),
 * first deleting any file already at [target].
 */
internal suspend fun installBundle(
    target: PlatformFile,
    staged: StagedBundle,
) {
    // Clear any old file at target so the move lands on a free path. The exists check keeps delete
    // off a missing file.
    if (target.exists()) {
        target.delete()
    }
    staged.file.atomicMove(target)
}
