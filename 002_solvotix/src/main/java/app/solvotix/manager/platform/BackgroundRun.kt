package app.solvotix.manager.platform

import kotlinx.coroutines.flow.Flow

/**
 * The notice title is a Flow, so it can change while the block runs.
 */
interface BackgroundRun {
  /** Runs [block] while a notice titled by [title] is shown. */
  suspend fun <T> hold(title: Flow<String>, block: suspend () -> T): T

  fun finished(title: String, text: String)
}
