package app.solvotix.manager.platform

/**
 * Mounts patched apps over the installed originals with root. Only rooted devices have one.
 */
interface Mounter {
    /** Asks for root; true when it is granted. */
    suspend fun requestRoot(): Boolean
}
