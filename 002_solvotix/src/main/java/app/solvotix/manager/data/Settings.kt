package app.solvotix.manager.data

import kotlinx.serialization.Serializable

/**
 * Has no trailing slash or /v1, like migrated legacy URLs.
 */
const val DefaultServerUrl = "https://api.service.example"

// Key under which older versions stored the server's base URL.
private const val LegacyServerKey = "apiBaseUrl"

/** The manager's preferences, kept in a [JsonStore] by [SettingsRepository]. */
@Serializable
data class Settings(
    val serverUrl: String = DefaultServerUrl,
    val autoUpdateBundles: Boolean = true,
    val autoUpdateApps: Boolean = false,
    val allowIncompatiblePatches: Boolean = false,
    val mountWithRoot: Boolean = false,
    val managerPrereleases: Boolean = false,
    val useSystemInstaller: Boolean = false,
    val keepDownloads: Boolean = true,
    /** A language tag from [app.solvotix.manager.managerLanguages], or null to follow the system. */
    val language: String? = null,
    val theme: Theme = Theme.System,
    val dynamicColor: Boolean = false,
    /** The id of the newest announcement the user has seen. */
    val seenAnnouncement: Long = 0L,
    val permissionsAsked: Boolean = false,
)
