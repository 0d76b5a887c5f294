package app.solvotix.manager.platform

/**
 * The device's installed packages.
 */
interface InstalledApps {
    /** The subset of [packageNames] installed on the device. */
    suspend fun query(packageNames: Collection<String>): List<InstalledApp>
    /** Every installed package. */
    suspend fun all(): List<InstalledApp>
    /**
     * Launch [packageName] via the platform launcher.
     */
    fun launch(packageName: String)
}
