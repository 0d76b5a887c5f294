package app.solvotix.manager.platform

import app.solvotix.manager.data.Failure
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.isDirectory
import io.github.vinceglb.filekit.path
import java.awt.Desktop
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Desktop artifact action: shows the artifact in the system file manager.
 * Sharing and uninstalling are not supported here.
 */
object RevealInFolder : ArtifactAction {

    override val kind = ArtifactAction.Kind.Reveal

    override val asksBeforeUpdates = false

    override suspend fun run(artifact: PlatformFile, useSystemInstaller: Boolean): ArtifactOutcome =
        withContext(Dispatchers.IO) {
            // An artifact that no longer exists raises OutputMissing instead of opening a bad
            // path.
            if (!artifact.exists()) throw Failure.OutputMissing()
            // A directory is opened itself; a file opens the folder that contains it.
            Desktop.getDesktop().open(if (artifact.isDirectory()) File(artifact.path) else File(artifact.path).parentFile)
            ArtifactOutcome.Revealed
        }

    /**
     * Returning false reports the action as unsupported on desktop.
     */
    override suspend fun share(artifact: PlatformFile) = false
    override suspend fun uninstall(packageName: String) = false
}
