package app.solvotix.manager.data

import app.solvotix.manager.platform.Transfer

/** Progress of a bundle update — a download or an install. */
data class BundleUpdate(
    val name: String,
    val version: String,
    val phase: BundleUpdatePhase = BundleUpdatePhase.Downloading(Transfer(0, null)),
)
