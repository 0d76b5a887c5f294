package app.solvotix.manager.platform

/**
 * Exposes the current set of granted [Permission]s and a way to request
 * missing ones.
 */
interface Permissions {
    /**
     * Permissions that are currently held. Request the others one at a time.
     */
    val granted: Set<Permission>
    fun request(permission: Permission)
}
