/*
 * Runs actions on a patched build's artifact through one shared SingleTask, tagging each with an
 * ArtifactJob so busy tells the screen which build and action are under way. Every action looks
 * the build up by key in graph.patchedApps before using its file. A delivery ending in
 * Delivery.Conflict parks a PendingReplace in conflict; replace or keepInstalled clears it later,
 * and replace uninstalls the blocking package before delivering again.
 */
package app.solvotix.manager.ui

import app.solvotix.manager.AppGraph
import app.solvotix.manager.Delivery
import app.solvotix.manager.Notice
import app.solvotix.manager.data.Failure
import app.solvotix.manager.data.PatchedApp
import app.solvotix.manager.data.PatchedAppKey
import app.solvotix.manager.data.exportArtifact
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.dialogs.openFileSaver
import io.github.vinceglb.filekit.isDirectory
import io.github.vinceglb.filekit.name
import io.github.vinceglb.filekit.nameWithoutExtension
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/**
 * The artifact actions of patched builds: deliver, share, mount, unmount and remove, one at a
 * time. An install that conflicts with the installed app waits in [pending] for the user.
 */
class ArtifactTasks(scope: CoroutineScope, private val graph: AppGraph) {
    private val task = SingleTask<ArtifactJob>(scope, graph.notices)

    /** The task that runs now, or null. */
    val busy: StateFlow<ArtifactJob?> = task.current

    private val conflict = MutableStateFlow<PendingReplace?>(null)

    /** An install that the installed app blocks, until the user replaces it or keeps it. */
    internal val pending: StateFlow<PendingReplace?> = conflict.asStateFlow()

    /** Installs the build, or shows it where the platform cannot install. */
    fun deliver(build: PatchedAppKey) = task.launch(ArtifactJob(build, ArtifactTask.Deliver)) { deliverNow(build) }

    /** Shares the build's artifact; where sharing is not supported, saves a copy where the user picks. */
    fun share(build: PatchedAppKey) = task.launch(ArtifactJob(build, ArtifactTask.Share)) {
        val artifact = PlatformFile(app(build).apkPath)
        // A false from share means no sharing on this platform, and the file goes to save instead.
        if (!graph.artifactAction.share(artifact)) save(artifact)
    }

    fun mount(build: PatchedAppKey) = task.launch(ArtifactJob(build, ArtifactTask.Mount)) {
        val app = app(build)
        // A false from mount becomes Failure.MountFailed with the app name, which describe turns
        // into the mount error text.
        if (!graph.actions.mount(app)) throw Failure.MountFailed(app.name)
    }

    /**
     * Unmount reuses the Mount kind, so busy looks the same for both directions; with no mounter
     * the call does nothing.
     */
    fun unmount(build: PatchedAppKey) = task.launch(ArtifactJob(build, ArtifactTask.Mount)) {
        graph.mounter?.unmount(app(build))
    }

    /** Removes the build and its files, then calls [then]. */
    fun remove(build: PatchedAppKey, then: () -> Unit) = task.launch(ArtifactJob(build, ArtifactTask.Remove)) {
        graph.patchedApps.remove(build)
        // then runs only after remove returns without throwing.
        then()
    }

    /** Removes the installed app that blocked the pending install, then installs again. */
    fun replace() {
        val replacing = conflict.value ?: return
        // Cleared before launching, so a second call finds null and returns; the new delivery may
        // set a fresh conflict.
        conflict.value = null
        task.launch(ArtifactJob(replacing.build, ArtifactTask.Deliver)) {
            graph.artifactAction.uninstall(replacing.conflict.packageName)
            deliverNow(replacing.build)
        }
    }

    /** Drops the pending install and keeps the installed app. */
    fun keepInstalled() {
        conflict.value = null
    }

    private suspend fun deliverNow(build: PatchedAppKey) {
        val delivery = graph.actions.deliver(build, PlatformFile(app(build).apkPath))
        // Only a conflict is stored; any other outcome leaves a pending replace as it was.
        if (delivery is Delivery.Conflict) conflict.value = PendingReplace(build, delivery)
    }

    /** A split output (a folder) is saved as one `.apks` archive. */
    private suspend fun save(artifact: PlatformFile) {
        // A folder's name has no extension to drop, though a package name has dots.
        val split = artifact.isDirectory()
        // A folder named com.example.app is suggested as com.example.app with extension apks, a
        // file app.apk as app with extension apk; a null from the picker ends the save with no
        // notice.
        val target =
            FileKit.openFileSaver(
                suggestedName = if (split) artifact.name else artifact.nameWithoutExtension,
                extension = if (split) "apks" else "apk",
            ) ?: return
        exportArtifact(artifact, target)
        graph.notices.post(Notice.Saved(target.name))
    }

    /**
     * Takes the first list the flow emits for the package; first throws NoSuchElementException
     * when no build there has this key.
     */
    private suspend fun app(build: PatchedAppKey): PatchedApp =
        graph.patchedApps.builds(build.packageName).first().first { it.key == build }
}
