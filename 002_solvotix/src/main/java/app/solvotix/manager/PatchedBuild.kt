package app.solvotix.manager

import app.solvotix.sdk.PatchOutcome

/** One built artifact: its [output] and the [outcome] of the patch run. */
data class PatchedBuild(val output: String, val outcome: PatchOutcome)
