/*
 * Resolves each kind of AppSource to a ResolvedApk of base and split paths. Saved APKs and picked
 * files are opened as archives, and installed apps are looked up through InstalledApps. Downloads
 * go through the downloader and are checked against the version asked for. They are then opened
 * where they landed, or first kept as a saved APK and opened from there.
 */
package app.solvotix.manager.data

import app.solvotix.manager.platform.DeviceProfile
import app.solvotix.manager.platform.InstalledApps
import app.solvotix.manager.sdk.openApkArchive
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.absolutePath
import io.github.vinceglb.filekit.createDirectories
import io.github.vinceglb.filekit.div
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Gets the source APK an [AppSource] names onto disk. Downloads land in [downloads] and are kept
 * as saved APKs while the keep-downloads setting is on.
 */
class ApkSources(
    private val downloader: Downloader,
    private val savedApks: SavedApkRepository,
    private val installedApps: InstalledApps?,
    private val settings: SettingsRepository,
    private val device: DeviceProfile?,
    private val downloads: PlatformFile,
) {
    /** The APK of [packageName] that [source] names, built for [fit] when it is downloaded. */
    suspend fun resolve(
        packageName: String,
        source: AppSource,
        fit: Fit,
        onProgress: (ResolveProgress) -> Unit,
    ): ResolvedApk = when (source) {
        is AppSource.Download -> download(packageName, source.versionName, fit, onProgress)
        is AppSource.Saved -> {
            // Reads the saved list once; a saved APK deleted since the source was chosen gives
            // SourceMissing.
            val saved = savedApks.apks.first().firstOrNull { it.id == source.id } ?: throw Failure.SourceMissing()
            open(saved.path, saved)
        }
        is AppSource.Installed -> {
            // With no InstalledApps, as on the desktop, this throws NotInstalled.
            val installed = installedApps?.query(listOf(packageName))?.firstOrNull() ?: throw Failure.NotInstalled(packageName)
            ResolvedApk(installed.apkPath, installed.splitPaths)
        }
        is AppSource.File -> open(source.path, null)
    }

    private suspend fun download(
        packageName: String,
        versionName: String?,
        fit: Fit,
        onProgress: (ResolveProgress) -> Unit,
    ): ResolvedApk {
        onProgress(ResolveProgress.Preparing)
        // chosen is the build the downloader picks for this fit and device; with none it throws
        // NoFittingBuild.
        val build = downloader.builds(packageName, versionName, fit, device).chosen ?: throw Failure.NoFittingBuild()
        // A pinned version must match exactly: asking for 1.2.0 and being given 1.3.0 fails with
        // WrongDownload. A null version accepts whatever build was chosen.
        if (versionName != null && build.versionName != versionName) throw Failure.WrongDownload(versionName)
        withContext(Dispatchers.IO) { downloads.createDirectories() }
        // A bundle build is a split archive, which the engine reads by its extension.
        val extension = if (build.container == BuildContainer.Bundle) "apks" else "apk"
        // The file is named package-version.extension inside downloads.
        val file = downloads / "$packageName-${build.versionName}.$extension"
        downloader.download(packageName, build, file) { onProgress(ResolveProgress.Downloading(it)) }
        // With keep-downloads off the file stays in downloads and the result carries no saved APK.
        // With it on, the saved copy's path is opened instead.
        if (!settings.settings.value.keepDownloads) return open(file.absolutePath(), null)
        val saved = savedApks.keep(file, SavedApkOrigin.Download)
        return open(saved.path, saved)
    }

    /** The base APK and splits of the APK or split archive at [path]. */
    private suspend fun open(path: String, saved: SavedApk?): ResolvedApk = withContext(Dispatchers.IO) {
        // use closes the archive once its paths are read, so only paths leave this method.
        openApkArchive(path).use { ResolvedApk(it.basePath, it.splitPaths, saved) }
    }
}
