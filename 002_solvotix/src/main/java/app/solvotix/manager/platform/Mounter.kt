package app.solvotix.manager.platform

import app.solvotix.manager.data.PatchedApp

/**
 * Mounts patched apps over the installed originals with root. Only rooted devices have one.
 */
interface Mounter {
    /** Asks for root; true when it is granted. */
    suspend fun requestRoot(): Boolean

    /** Takes the mounted build of [app] off its installed original. */
    suspend fun unmount(app: PatchedApp)
}
