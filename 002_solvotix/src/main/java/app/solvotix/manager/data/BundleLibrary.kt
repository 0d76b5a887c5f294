/*
 * Holds a serializable list of bundles, which defaults to empty when no bundles are given.
 */
package app.solvotix.manager.data

import kotlinx.serialization.Serializable

@Serializable
data class BundleLibrary(
    val bundles: List<Bundle> = emptyList(),
)
