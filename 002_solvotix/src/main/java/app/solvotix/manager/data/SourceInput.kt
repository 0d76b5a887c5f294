package app.solvotix.manager.data

import io.github.vinceglb.filekit.PlatformFile

/** Where an import came from. */
sealed interface SourceInput {
    /**
     * The URL is held as given; nothing here checks its form.
     */
    data class Link(val url: String) : SourceInput
    data class File(val file: PlatformFile) : SourceInput
}
