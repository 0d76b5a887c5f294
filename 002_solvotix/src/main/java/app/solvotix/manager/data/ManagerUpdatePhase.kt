package app.solvotix.manager.data

import app.solvotix.manager.platform.Transfer

/** Where an in-place manager update is in the download-then-install flow. */
sealed interface ManagerUpdatePhase {
  /** Not yet started; the default phase of a [ManagerUpdate]. */
  data object Available : ManagerUpdatePhase

  /** Downloading the update; [transfer] carries its progress. */
  data class Downloading(val transfer: Transfer) : ManagerUpdatePhase

  /** The update is being installed. */
  data object Installing : ManagerUpdatePhase

  /** The update failed with [error]. */
  data class Failed(val error: Exception) : ManagerUpdatePhase
}
