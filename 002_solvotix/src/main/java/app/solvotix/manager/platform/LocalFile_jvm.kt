package app.solvotix.manager.platform

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.absolutePath

/**
 * On desktop, the engine reads the file directly from its absolute path.
 */
actual val PlatformFile.enginePath: String?
    get() = absolutePath()
