/*
 * Navigation keys for the manager's screens. They are serializable, so a back stack of them can be
 * saved and restored. Data objects carry no arguments. Data classes carry the identifiers their
 * screen needs, such as a package name, bundle id, patch id or announcement id.
 */
package app.solvotix.manager.ui.nav

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/** The manager's screens. Each one kept on the back stack is registered in [NavState]. */
@Serializable
sealed interface Route : NavKey {
    @Serializable data object Home : Route

    /**
     * Data classes compare by their fields, so two App routes for the same package are equal keys.
     */
    @Serializable data class App(val packageName: String) : Route

    @Serializable data class Patches(val packageName: String) : Route

    /**
     * A patch run for [packageName]. [resume] picks up the run already staged for the package;
     * [nowMillis] tells a restarted run apart from the one it replaces.
     */
    @Serializable data class Run(val packageName: String, val resume: Boolean = false, val nowMillis: Long = 0) : Route

    @Serializable data object Settings : Route

    @Serializable data object Sources : Route

    @Serializable data class Source(val id: String) : Route

    @Serializable data object SourceReview : Route

    @Serializable data class Patch(val bundleId: String, val patchId: String) : Route

    @Serializable data object SigningKey : Route

    @Serializable data object SavedApks : Route

    @Serializable data object Licenses : Route

    @Serializable data object Updates : Route

    @Serializable data class Announcement(val id: Long) : Route

    @Serializable data class WhatsNew(val bundleId: String) : Route

    @Serializable data class Releases(val bundleId: String) : Route

    /** One release's notes: a source's when [bundleId] is set, else the manager's own. */
    @Serializable data class Release(val bundleId: String?, val version: String) : Route
}
