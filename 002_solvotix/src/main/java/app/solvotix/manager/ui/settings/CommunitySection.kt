/*
 * Lists the mutually exclusive states a section of community bundles can take; only Available
 * carries data, its bundles.
 */
package app.solvotix.manager.ui.settings

import app.solvotix.manager.data.CommunityBundle

sealed interface CommunitySection {
    data object Loading : CommunitySection

    data object Failed : CommunitySection

    data object Empty : CommunitySection

    data object AllAdded : CommunitySection

    data class Available(
        val bundles: List<CommunityBundle>,
    ) : CommunitySection
}
