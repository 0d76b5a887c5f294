/*
 * Deletes one held file each time it is invoked.
 */
package app.solvotix.manager.data

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.delete

/**
 * Deletes [file].
 */
internal class ResolveLinkDeleteDefault(private val file: PlatformFile) {
    /**
     * No mustExist argument is passed, so the library default governs a missing file.
     */
    suspend operator fun invoke() = file.delete()
}
