package app.solvotix.manager.data

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.div
import io.github.vinceglb.filekit.path
import java.io.File
import java.util.UUID

/** Hidden prefix for staging entries. */
private const val StagingPrefix = ".staging-"

/** The display name of the official patches bundle. */
internal const val OfficialBundleName = "Official patches"

/**
 * The four signature bytes that begin every ZIP local file header.
 */
internal val ZipMagic = byteArrayOf('P'.code.toByte(), 'K'.code.toByte(), 3, 4)

/** The compact caller-facing view of this bundle. */
val Bundle.ref: BundleRef get() = BundleRef(id, name, version, origin)

/** A fresh file name for a bundle being staged in [directory]. */
internal fun stagingFile(directory: PlatformFile): PlatformFile = directory / "$StagingPrefix${UUID.randomUUID()}.solvotix"

/** Deletes staging files left in [directory] by an earlier run. */
internal fun deleteLeftoverStaging(directory: PlatformFile) {
    File(directory.path).listFiles { file -> file.name.startsWith(StagingPrefix) }?.forEach { it.delete() }
}

/** The name a bundle is shown under: the official one always carries the same name. */
internal fun bundleName(staged: StagedBundle, official: Boolean): String =
    if (official) OfficialBundleName else staged.metadata.name

/** Whether [file] starts like a ZIP archive, which is what a bundle file is. */
internal fun isZip(file: PlatformFile): Boolean =
    File(file.path).inputStream().use { it.readNBytes(ZipMagic.size) }.contentEquals(ZipMagic)
