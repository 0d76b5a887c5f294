package app.solvotix.manager.ui.components

/** Visual severity of a [RowNote]. */
enum class NoteTone { Info, Caution, Error }
