/*
 * Reads an APK's display name, package, version and icon into an AppIdentity on the IO dispatcher.
 * The archive is opened, passed to the presentation reader for its label and icon bytes, and
 * closed by use when done. Icon bytes are saved as a file under iconDirectory, and only that
 * file's path is kept.
 */
package app.solvotix.manager.data

import app.solvotix.manager.platform.ApkPresentationReader
import app.solvotix.manager.sdk.openApkArchive
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.absolutePath
import io.github.vinceglb.filekit.createDirectories
import io.github.vinceglb.filekit.div
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.sink
import java.security.MessageDigest
import kotlin.text.isNotBlank
import kotlin.text.toHexString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.io.buffered

class AppIdentityReader(
    private val iconDirectory: PlatformFile,
    private val presentation: ApkPresentationReader,
) {
    suspend fun read(apkPath: String): AppIdentity =
        withContext(Dispatchers.IO) {
            openApkArchive(apkPath).use { archive ->
                val shown = presentation.read(archive)
                // A non-blank label wins; a blank or missing label falls back to the package name,
                // then to "Unnamed app".
                AppIdentity(
                    name = shown.label?.takeIf(String::isNotBlank)
                        ?: archive.metadata.identity.packageName
                        ?: "Unnamed app",
                    packageName = archive.metadata.identity.packageName,
                    versionName = archive.metadata.identity.versionName,
                    iconPath = shown.icon?.let(::store),
                )
            }
        }

    // Icons are named by their SHA-256 hash, so identical icons are written only once.
    @OptIn(ExperimentalStdlibApi::class)
    private fun store(icon: ByteArray): String {
        iconDirectory.createDirectories()
        // The 32-byte digest becomes a 64-character hex file name.
        val name = MessageDigest.getInstance("SHA-256").digest(icon).toHexString()
        val file = iconDirectory / name
        // An existing file is left untouched, and its path is still returned.
        if (!file.exists()) file.sink().buffered().use { it.write(icon) }
        return file.absolutePath()
    }
}
