/*
 * This typed metadata key stores PaneRoles on entries, and the roles extension reads it back.
 */
package app.solvotix.manager.ui.nav

import androidx.navigation3.runtime.NavMetadataKey

internal data object PaneRolesKey : NavMetadataKey<PaneRoles>
