package app.solvotix.manager.platform

/** Facts about a target device. */
data class DeviceProfile(
    /** Device model name. */
    val model: String,
    /** Supported ABIs. */
    val abis: List<String>,
    /** Android API level. */
    val sdk: Int,
    /** Screen density in dpi. */
    val densityDpi: Int,
)
