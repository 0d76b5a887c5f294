/*
 * Pairs a patched app with the source and reason for an update, plus a held flag that defaults to
 * false.
 */
package app.solvotix.manager

import app.solvotix.manager.data.AppSource
import app.solvotix.manager.data.PatchedApp

data class AppUpdate(
    val app: PatchedApp,
    val source: AppSource,
    val reason: UpdateReason,
    val held: Boolean = false,
)
