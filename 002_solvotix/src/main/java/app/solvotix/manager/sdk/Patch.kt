package app.solvotix.manager.sdk

import app.solvotix.sdk.PatchArtifact
import app.solvotix.sdk.PatchResult

/** True when this result is neither hidden nor required by another patch. */
val PatchResult.chosen: Boolean
    get() = !hidden && requiredBy.isEmpty()

/** Filesystem path for a patch artifact layout. */
val PatchArtifact.path: String
    get() = when (this) {
        is PatchArtifact.SingleFile -> path
        is PatchArtifact.SplitDir -> path
        is PatchArtifact.SplitArchive -> path
    }
