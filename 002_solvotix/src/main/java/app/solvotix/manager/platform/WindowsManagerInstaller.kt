package app.solvotix.manager.platform

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Installs an update on Windows by launching the downloaded installer silently (`/S`) in update
 * mode (`/UPDATE`), with its output discarded, then reports that the installer has started.
 */
class WindowsManagerInstaller(private val onStarted: () -> Unit) : ManagerInstaller {
  override fun fileName(version: String) = "solvotix-manager-$version-windows-x64.exe"

  override suspend fun install(file: PlatformFile) {
    // ProcessBuilder.start() blocks while the process is created, so it runs on the IO dispatcher.
    withContext(Dispatchers.IO) {
      ProcessBuilder(file.path, "/S", "/UPDATE")
        .redirectOutput(ProcessBuilder.Redirect.DISCARD)
        .redirectError(ProcessBuilder.Redirect.DISCARD)
        .start()
    }
    // Runs as soon as the installer has launched, without waiting for it to finish. If start()
    // throws, this is never called.
    onStarted()
  }
}
