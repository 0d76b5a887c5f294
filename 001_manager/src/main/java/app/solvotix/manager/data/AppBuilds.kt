/*
 * Pairs one source app with its builds, decodable via kotlinx.serialization.
 */
package app.solvotix.manager.data

import kotlinx.serialization.Serializable

@Serializable
data class AppBuilds(
  val app: SourceApp,
  val builds: List<Build>,
)
