package app.solvotix.manager.data

import app.solvotix.manager.platform.enginePath
import app.solvotix.sdk.writeSplitArchive

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.absolutePath
import io.github.vinceglb.filekit.copyTo
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.isDirectory
import io.github.vinceglb.filekit.list
import io.github.vinceglb.filekit.name

import java.io.File
import java.nio.file.Files

import kotlin.io.deleteRecursively
import kotlin.io.resolve

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Copies a built artifact to the user's chosen destination. Nothing is done
 * when both resolve to the same file. A single file is copied as is; a
 * directory of APKs is packaged into one .apks archive, which is written to a
 * temporary staging directory first and then copied to the destination.
 */
suspend fun exportArtifact(artifact: PlatformFile, destination: PlatformFile) = withContext(Dispatchers.IO) {
    if (!artifact.exists()) throw Failure.OutputMissing()
    val source = artifact.enginePath
    val dest = destination.enginePath
    // Canonical files are compared so that the same file reached through different paths is
    // skipped. When either engine path is unknown, the copy goes ahead.
    if (source != null && dest != null &&
        File(source).canonicalFile == File(dest).canonicalFile
    ) return@withContext
    if (!artifact.isDirectory()) {
        artifact.copyTo(destination)
        return@withContext
    }
    // Sorting by name gives writeSplitArchive the same input order on every run.
    val apks = artifact.list()
        .filter { it.name.endsWith(".apk", ignoreCase = true) }
        .sortedBy { it.name }
    // A directory with no .apk files counts as missing output, not as an empty archive.
    if (apks.isEmpty()) throw Failure.OutputMissing()
    val staging = Files.createTempDirectory("solvotix-export").toFile()
    try {
        // For example, a directory named "app" becomes "app.apks".
        val archive = staging.resolve(artifact.name + ".apks")
        writeSplitArchive(apks.map { it.absolutePath() }, archive.path)
        PlatformFile(archive).copyTo(destination)
    } finally {
        // This runs even if archiving or copying throws, so staging never outlives the call.
        staging.deleteRecursively()
    }
}
