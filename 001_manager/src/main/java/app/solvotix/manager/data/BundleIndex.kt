package app.solvotix.manager.data

import app.solvotix.sdk.PublishedRelease

/**
 * Parsed bundle index: the publisher and its ordered list of releases.
 * The manager walks the list top-down to find the first release
 * matching the user's prerelease preference.
 */
data class BundleIndex(
    val bundle: IndexPublisher,
    val releases: List<PublishedRelease>,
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
    ): PublishedRelease = releases.firstOrNull { prereleases || !it.prerelease }
        ?: throw Failure.NoStableRelease(bundle.name)
}
