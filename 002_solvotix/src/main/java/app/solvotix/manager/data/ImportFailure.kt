package app.solvotix.manager.data

/** Why the source given as [input] could not be taken in. */
data class ImportFailure(val input: SourceInput, val error: Exception)
