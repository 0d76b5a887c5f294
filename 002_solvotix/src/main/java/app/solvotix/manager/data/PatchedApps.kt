package app.solvotix.manager.data

import app.solvotix.sdk.PatchPreset
import app.solvotix.sdk.PatchSelection
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.delete
import io.github.vinceglb.filekit.div
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.isDirectory
import io.github.vinceglb.filekit.list

/**
 * Rewrites a [PatchPreset.NONE] choice to [PatchPreset.RECOMMENDED], both on the row
 * and on its build record.
 */
internal fun PatchedApp.withPresetChoice(): PatchedApp =
    copy(
        record = record?.let { it.copy(selection = it.selection.withPreset()) },
        choice = choice?.withPreset(),
    )

/**
 * Moving off NONE also drops any explicit patch list. Other presets and their patches pass through
 * untouched.
 */
private fun PatchSelection.withPreset(): PatchSelection =
    if (preset == PatchPreset.NONE) copy(preset = PatchPreset.RECOMMENDED, enable = emptyList()) else this

/**
 * Delete a file, and everything under it if it is a directory, depth-first.
 * A missing file is ignored.
 */
internal suspend fun PlatformFile.deleteRecursively() {
    if (!exists()) return
    // Children are deleted first, so the directory is empty by the time it is deleted.
    if (isDirectory()) list().forEach { it.deleteRecursively() }
    // mustExist = false tolerates the file disappearing after the exists check.
    delete(mustExist = false)
}

/**
 * The file named by the stem and its `.apk` sibling.
 */
internal fun artifacts(parent: PlatformFile, stem: String): List<PlatformFile> =
    listOf(parent / stem, parent / "$stem.apk")
