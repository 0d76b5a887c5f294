package app.solvotix.manager

import app.solvotix.manager.data.PatchedApp
import app.solvotix.manager.data.PatchedAppKey
import app.solvotix.manager.data.SettingsRepository
import app.solvotix.manager.platform.ArtifactAction
import app.solvotix.manager.platform.ArtifactOutcome
import io.github.vinceglb.filekit.PlatformFile

/**
 * What can be done with a patched build on this device: delivering its artifact, and mounting it
 * where a root mounter is present.
 */
class PatchedAppActions(
    private val artifactAction: ArtifactAction,
    private val settings: SettingsRepository,
) {
    /** Runs the device's artifact action on [artifact], the build of [key]. */
    suspend fun deliver(key: PatchedAppKey, artifact: PlatformFile): Delivery =
        when (artifactAction.run(artifact, settings.settings.value.useSystemInstaller)) {
            // Showing the file installs nothing.
            ArtifactOutcome.Revealed -> Delivery.Other
        }

    /** Mounts [app] over its installed original. The desktop has no root mounter, so this never succeeds here. */
    suspend fun mount(app: PatchedApp): Boolean = false

    /** Whether a build of [packageName] is mounted; never on the desktop, which has no root mounter. */
    suspend fun isMounted(packageName: String): Boolean = false
}
