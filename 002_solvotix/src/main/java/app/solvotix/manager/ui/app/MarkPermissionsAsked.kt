/*
 * Sets the permissionsAsked flag in settings, keeping every other setting.
 */
package app.solvotix.manager.ui.app

internal suspend fun AppPageViewModel.markPermissionsAsked() {
    graph.settings.update { it.copy(permissionsAsked = true) }
}
