package app.solvotix.manager.data

/**
 * An index paired with the URL it came from.
 */
data class IndexLink(val url: String, val index: BundleIndex)
