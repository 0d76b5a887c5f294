package app.solvotix.manager.data

/**
 * An app as the picker reports it, with the source to get it from.
 */
internal data class PickedApp(
    val packageName: String,
    val source: AppSource,
)
