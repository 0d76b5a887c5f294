package app.solvotix.manager.data

/**
 * A newer manager release, with its version and release URL. [phase] tracks where its update flow
 * is, starting at [ManagerUpdatePhase.Available].
 */
data class ManagerUpdate(
  val version: String,
  val releaseUrl: String,
  val phase: ManagerUpdatePhase = ManagerUpdatePhase.Available,
)
