package app.solvotix.manager.data

import app.solvotix.manager.platform.DeviceProfile
import kotlinx.serialization.Serializable

@Serializable
data class Build(
    val id: String,
    val versionName: String,
    val container: BuildContainer,
    val sdk: Int? = null,
    val android: String? = null,
) {
    /** Compatibility against the *reported* device API level; unknown ⇒ list it. */
    fun runsOn(device: DeviceProfile?): Boolean {
        // A null sdk counts as 0 and a null device skips the check, so both list the build.
        if (device != null && (sdk ?: 0) > device.sdk) return false
        return true
    }
}
