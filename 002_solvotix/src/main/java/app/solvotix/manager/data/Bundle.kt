/*
 * Holds what is stored for an installed bundle. It is identified by its signing key and keeps
 * display fields, the installed file path, the user's toggles for enabling and prereleases, its
 * update source and any unread notes.
 */
package app.solvotix.manager.data

import kotlinx.serialization.Serializable

/** An installed patch bundle. */
@Serializable
data class Bundle(
    /** The public key that signs the bundle; one bundle per key. */
    val id: String,
    val name: String,
    val author: String,
    /** The installed version, or null when the bundle names none. */
    val version: String?,
    /** Where the bundle was added from: a link, or the path of a picked file. */
    val origin: String,
    /** The installed bundle file. */
    val path: String,
    val enabled: Boolean = true,
    val prereleases: Boolean = false,
    /** Where updates come from, or null when the bundle does not follow any. */
    val source: UpdateSource? = null,
    /** Whether this is the configured server's own bundle. */
    val official: Boolean = false,
    /** Notes of the updates installed since the user last looked. */
    val whatsNew: WhatsNew? = null,
) {
    /**
     * True exactly when an update source is set; sync checks only such bundles.
     */
    val followsUpdates: Boolean get() = source != null
}
