package app.solvotix.manager.ui.settings

import app.solvotix.manager.data.ReleaseNote

import com.mikepenz.markdown.model.State

/**
 * A [ReleaseNote] paired with its parsed markdown [body], if there is one.
 */
data class ReleaseEntry(val note: ReleaseNote, val body: State?)
