package app.solvotix.manager.ui

import app.solvotix.manager.data.PatchedAppKey

/** The work a patched build's artifact can be busy with. */
enum class ArtifactTask { Deliver, Share, Remove, Mount }

/** A [task] running on one [build]. */
data class ArtifactJob(val build: PatchedAppKey, val task: ArtifactTask)
