/*
 * Enumerates the container formats a build can ship in, serialized under lowercase names.
 */
package app.solvotix.manager.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BuildContainer {
    /**
     * The wire value comes from the serial name, so renaming a constant leaves the JSON unchanged.
     */
    @SerialName("apk") Apk,
    @SerialName("bundle") Bundle,
}
