/*
 * Implements the reveal kind of artifact action: running it calls reveal on the IO dispatcher and
 * ignores the system-installer flag.
 */
package app.solvotix.manager.platform

import io.github.vinceglb.filekit.PlatformFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Shows the artifact in its containing folder. */
object RevealInFolder : ArtifactAction {
    override val kind = ArtifactAction.Kind.Reveal
    override suspend fun run(artifact: PlatformFile, useSystemInstaller: Boolean) =
        withContext(Dispatchers.IO) { reveal(artifact) }

    /**
     * Sharing and uninstalling are unsupported here, so both report false.
     */
    override suspend fun share(artifact: PlatformFile): Boolean = false

    override suspend fun uninstall(packageName: String): Boolean = false
}
