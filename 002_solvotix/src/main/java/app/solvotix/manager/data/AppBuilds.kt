package app.solvotix.manager.data

import kotlinx.serialization.Serializable

/**
 * A source app ([app]) together with its available [builds]. The server may name one of the
 * builds in [best] — see [chosen].
 */
@Serializable
data class AppBuilds(
    val app: SourceApp,
    val builds: List<Build>,
    /** Id of the server's pre-selected "best" build, if it named one. */
    val best: String? = null,
) {
    /** The build named by [best], or `null` if the server named none. */
    val chosen: Build? get() = best?.let { id -> builds.first { it.id == id } }
}
