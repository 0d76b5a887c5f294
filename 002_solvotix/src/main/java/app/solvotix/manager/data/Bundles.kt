package app.solvotix.manager.data

/** Hidden prefix for staging entries. */
private const val StagingPrefix = ".staging-"

/** The display name of the official patches bundle. */
private const val OfficialBundleName = "Official patches"

/**
 * The four signature bytes that begin every ZIP local file header.
 */
internal val ZipMagic = byteArrayOf('P'.code.toByte(), 'K'.code.toByte(), 3, 4)

/** The compact caller-facing view of this bundle. */
val Bundle.ref: BundleRef get() = BundleRef(id, name, version, origin)
