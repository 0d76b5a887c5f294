package app.solvotix.manager.ui.run

private const val StartedKey: String = "started"
