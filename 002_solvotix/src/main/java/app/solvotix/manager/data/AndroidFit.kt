package app.solvotix.manager.data

/** Whether an app fits this Android version. */
sealed interface AndroidFit {
    /** A newer Android is needed, labelled by [android]. */
    data class Needs(val android: String) : AndroidFit

    /** The app runs here. */
    data object Runs : AndroidFit

    /** Nothing is known. */
    data object Unknown : AndroidFit
}
