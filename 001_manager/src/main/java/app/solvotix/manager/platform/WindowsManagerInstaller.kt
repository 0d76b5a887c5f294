/*
 * Installs a manager update on Windows: the file is named by version, prepareInstaller runs on the
 * IO dispatcher, then onStarted fires.
 */
package app.solvotix.manager.platform

import io.github.vinceglb.filekit.PlatformFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Launches the downloaded Windows installer. */
class WindowsManagerInstaller(
    private val onStarted: () -> Unit,
) : ManagerInstaller {
    override fun fileName(version: String): String = "solvotix-manager-$version-windows-x64.exe"

    override suspend fun install(file: PlatformFile) {
        withContext(Dispatchers.IO) {
            prepareInstaller(file)
        }
        // Called only after prepareInstaller returns without throwing.
        onStarted()
    }
}
