package app.solvotix.manager.ui.app

import app.solvotix.manager.data.PatchedApp
import app.solvotix.manager.data.PatchedAppKey

/** Pairs each app with its stored build status, or a default status when none is stored. */
internal fun buildStates(
    apps: List<PatchedApp>,
    statuses: Map<PatchedAppKey, BuildStatus>,
): List<BuildState> = apps.map { app -> BuildState(app, statuses[app.key] ?: BuildStatus()) }
