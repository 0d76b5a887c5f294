/*
 * A serializable record of one page: its id, an integer status and a text body.
 */
package app.solvotix.manager.data

import kotlinx.serialization.Serializable

@Serializable
internal data class Page(
  val id: String,
  val status: Int,
  val body: String,
)
