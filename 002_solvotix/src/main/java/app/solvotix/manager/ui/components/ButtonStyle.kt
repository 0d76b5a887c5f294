/*
 * Lists the four visual styles a button can take.
 */
package app.solvotix.manager.ui.components

enum class ButtonStyle {
    Filled,
    Tonal,
    Outlined,
    Text,
}
