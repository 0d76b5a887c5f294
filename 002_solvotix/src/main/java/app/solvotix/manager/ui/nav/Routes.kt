/*
 * Package name of App and Patches routes; other routes give null.
 */
package app.solvotix.manager.ui.nav

val Route.packageName: String?
    get() =
        when (this) {
            is Route.App -> packageName
            is Route.Patches -> packageName
            else -> null
        }
