/*
 * Reads a file's whole content into one string when invoked.
 */
package app.solvotix.manager.data

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.source
import kotlinx.io.buffered
import kotlinx.io.readString

/**
 * Opens [file] and reads its text.
 */
internal class ResolveLinkReadText(private val file: PlatformFile) {
    /**
     * use closes the buffered source even if reading throws; readString reads to the end as UTF-8.
     */
    suspend operator fun invoke(): String = file.source().buffered().use { it.readString() }
}
