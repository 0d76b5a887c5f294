package app.solvotix.manager.ui.components

/** A short note text together with its [NoteTone]. */
data class RowNote(val text: String, val tone: NoteTone)
