/*
 * Two-value enum that kotlinx.serialization stores as the lowercase names "device" and "any".
 */
package app.solvotix.manager.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Fit {

    @SerialName("device")
    Device,

    @SerialName("any")
    Any,
}
