/*
 * Copies one held file onto another on each invoke.
 */
package app.solvotix.manager.data

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.copyTo

/** Copies [source] to [file]. */
internal class StageFileCopy(private val source: PlatformFile, private val file: PlatformFile) {
    /**
     * Each call copies again, and copyTo decides what happens to an existing target.
     */
    suspend operator fun invoke() = source.copyTo(file)
}
