@file:JvmName("ApkArchiveKt")

package app.solvotix.manager.sdk

import app.solvotix.manager.platform.ApkSet
import app.solvotix.sdk.ApkInspection

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.absolutePath
import io.github.vinceglb.filekit.isDirectory
import io.github.vinceglb.filekit.list

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Opens the base APK together with its splits.
 */
fun openApkArchive(
    path: String,
    splitPaths: List<String> = emptyList(),
): ApkArchive = NativeApkArchive(ApkInspection(path, splitPaths))

/** The APK paths of an artifact: every `.apk` in a directory, or the file itself. */
suspend fun artifactApks(artifact: PlatformFile): List<String> = withContext(Dispatchers.IO) {
    if (artifact.isDirectory()) {
        artifact.list()
            .map { it.absolutePath() }
            .filter { it.endsWith(".apk") }
    } else {
        // A plain file is returned as-is, whatever its extension.
        listOf(artifact.absolutePath())
    }
}

/**
 * The package name read from an artifact's base APK.
 */
suspend fun artifactPackageName(artifact: PlatformFile): String {
    val apks = artifactApks(artifact)
    // The elvis runs after the IO block returns, so a null package name becomes an error.
    return withContext(Dispatchers.IO) {
        // The first path is taken as the base and the rest as splits. An empty list makes first()
        // throw NoSuchElementException.
        openApkArchive(apks.first(), apks.drop(1)).use { it.metadata.identity.packageName }
    } ?: error("The patched build names no package")
}

/** The install set this archive names. */
fun ApkArchive.apkSet(): ApkSet = ApkSet(
    versionCode = checkNotNull(metadata.identity.versionCode) { "The APK's manifest has no version code" },
    base = basePath,
    splits = metadata.splitNames.zip(splitPaths).toMap(),
)
