/*
 * Private enum naming two slots, Bar and Content, visible only here.
 */
package app.solvotix.manager.ui.components

private enum class BottomBarSlot {
    Bar,
    Content,
}
