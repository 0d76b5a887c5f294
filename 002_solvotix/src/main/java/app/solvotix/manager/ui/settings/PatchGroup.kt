package app.solvotix.manager.ui.settings

import app.solvotix.manager.sdk.LocalizedPatch
import app.solvotix.manager.ui.components.AppLook

/** Patches grouped under an app, which may be null. */
data class PatchGroup(val app: AppLook?, val patches: List<LocalizedPatch>)
