package app.solvotix.manager.data

import kotlinx.serialization.Serializable

/**
 * Device properties: supported ABIs, SDK level and screen density.
 */
@Serializable
internal data class DeviceQuery(
    val abis: List<String>,
    val sdk: Int,
    val densityDpi: Int,
)
