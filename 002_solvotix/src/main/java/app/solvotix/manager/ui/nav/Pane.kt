package app.solvotix.manager.ui.nav

/** A pane's screen-level role. */
internal enum class Pane { Single, List, Detail }
