/*
 * Resolves a picked file's path on the JVM as its absolute path.
 */
package app.solvotix.manager.platform

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.absolutePath

val PlatformFile.enginePath: String?
    get() = absolutePath()
