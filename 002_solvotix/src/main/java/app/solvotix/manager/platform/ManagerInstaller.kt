package app.solvotix.manager.platform

import io.github.vinceglb.filekit.PlatformFile

/**
 * Installs a downloaded manager build into this environment.
 */
interface ManagerInstaller {
    /**
     * Receives a file that has already been downloaded.
     */
    suspend fun install(file: PlatformFile)
    /**
     * Gives the file name to use for the build of the given version.
     */
    fun fileName(version: String): String
}
