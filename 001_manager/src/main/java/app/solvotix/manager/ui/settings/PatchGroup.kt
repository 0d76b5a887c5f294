package app.solvotix.manager.ui.settings

import app.solvotix.manager.ui.components.AppLook
import app.solvotix.sdk.PatchMetadata

/** An app, if known, together with a list of patches. */
data class PatchGroup(val app: AppLook?, val patches: List<PatchMetadata>)
