package app.solvotix.manager.data

import kotlinx.serialization.Serializable

/** One build's minimum-Android requirement: its SDK floor and the display label. */
@Serializable
data class AndroidRequirement(val sdk: Int, val android: String)
