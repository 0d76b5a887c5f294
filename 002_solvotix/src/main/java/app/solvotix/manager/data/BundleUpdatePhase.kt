/*
 * Models a bundle update's phase: downloading with its transfer progress, or installing.
 */
package app.solvotix.manager.data

import app.solvotix.manager.platform.Transfer

sealed interface BundleUpdatePhase {
    data class Downloading(
        val transfer: Transfer,
    ) : BundleUpdatePhase

    data object Installing : BundleUpdatePhase
}
