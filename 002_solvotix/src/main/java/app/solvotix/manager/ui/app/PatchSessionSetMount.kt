package app.solvotix.manager.ui.app

/**
 * Forwards a mount flag to [PatchSession.setMount] on the given session.
 */
private class PatchSessionSetMount(private val session: PatchSession) : (Boolean) -> Unit {
    /**
     * Keeps no state of its own, so every call reaches the session, repeated values included.
     */
    override fun invoke(mount: Boolean) = session.setMount(mount)
}
