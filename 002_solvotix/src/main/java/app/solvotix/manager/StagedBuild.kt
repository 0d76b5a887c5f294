package app.solvotix.manager

import app.solvotix.manager.data.BundleRef
import app.solvotix.sdk.PatchOutcome

/**
 * A finished build awaiting install: the outcome and its bundles, with the
 * app identity riding along on [job].
 */
data class StagedBuild(val job: PatchJob, val outcome: PatchOutcome, val bundles: List<BundleRef>)
