package app.solvotix.manager.data

import kotlinx.serialization.Serializable

/**
 * Parsed bundle index: the publisher and its ordered list of releases.
 * The manager walks the list top-down to find the first release
 * matching the user's prerelease preference.
 */
@Serializable
data class BundleIndex(
    val bundle: IndexPublisher,
    val releases: List<ReleaseInfo>,
) {
    /**
     * The first release the user's [prereleases] preference allows.
     *
     * @throws Failure.NoStableRelease
     *   when the user opted out of pre-releases and every release in
     *   the index is a pre-release.
     */
    fun latest(
        prereleases: Boolean,
    ): ReleaseInfo = releases.firstOrNull { prereleases || !it.prerelease }
        ?: throw Failure.NoStableRelease(bundle.name)
}
