package app.solvotix.manager.platform

import app.solvotix.manager.sdk.ApkArchive

/**
 * Reads presentation metadata from an opened APK archive.
 */
interface ApkPresentationReader {
    /**
     * Expects an archive that is already open; opening it is the caller's job.
     */
    fun read(archive: ApkArchive): AppPresentation
}
