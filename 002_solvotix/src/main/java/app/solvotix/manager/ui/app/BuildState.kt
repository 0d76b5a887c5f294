package app.solvotix.manager.ui.app

import app.solvotix.manager.data.PatchedApp

/** Build state of a patched app. */
data class BuildState(
    val app: PatchedApp,
    val status: BuildStatus,
)
