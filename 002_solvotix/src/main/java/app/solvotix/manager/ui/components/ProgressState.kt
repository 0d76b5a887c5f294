package app.solvotix.manager.ui.components

/** Lifecycle of a single patch. */
enum class ProgressState { Pending, Running, Applied, Failed, Skipped }
