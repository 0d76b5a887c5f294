/*
 * Throws IllegalStateException with the screen's text; its Nothing return type fits any expression
 * branch.
 */
package app.solvotix.manager.ui.nav

internal val UnknownScreen: (Any?) -> Nothing = { screen ->
    error("Unknown screen $screen")
}
