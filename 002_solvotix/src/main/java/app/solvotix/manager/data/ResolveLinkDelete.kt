package app.solvotix.manager.data

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.delete

/**
 * Deletes [file], without failing when it does not exist.
 */
internal class ResolveLinkDelete(private val file: PlatformFile) {
    /**
     * Passing mustExist = false makes an absent file a no-op, not a failure.
     */
    suspend operator fun invoke() = file.delete(mustExist = false)
}
