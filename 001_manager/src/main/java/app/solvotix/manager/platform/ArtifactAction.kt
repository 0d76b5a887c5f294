package app.solvotix.manager.platform

import io.github.vinceglb.filekit.PlatformFile

/** The primary action a device offers for an artifact. */
interface ArtifactAction {
    val kind: Kind

    /** Whether the device asks the user before each install, so updates cannot run unattended. */
    val asksBeforeUpdates: Boolean

    /** Runs the action. [useSystemInstaller] selects the system installer for an install. */
    suspend fun run(artifact: PlatformFile, useSystemInstaller: Boolean): ArtifactOutcome

    /** Hands [artifact] to the system share sheet. Returns false where unsupported. */
    suspend fun share(artifact: PlatformFile): Boolean

    /**
     * Removes the app named by [packageName]. Returns false where unsupported, as RevealInFolder
     * always does.
     */
    suspend fun uninstall(packageName: String): Boolean

    enum class Kind { Install, Reveal }
}
