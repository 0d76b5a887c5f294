package app.solvotix.manager

import app.solvotix.manager.data.AndroidRequirementLibrary
import app.solvotix.manager.data.PatchedApp
import app.solvotix.sdk.PatchMetadata

/** What the screening joins against: the apps, their patches, the newest
 *  versions and the known requirements. */
internal data class PlanInputs(
    val apps: List<PatchedApp>,
    val patches: Map<String, List<PatchMetadata>>,
    val newest: Map<String, String>,
    val known: AndroidRequirementLibrary,
)
