package app.solvotix.manager

/** The manager's own release version. */
const val ManagerVersion = "0.44.0"

/** The engine release this build was compiled against. */
const val EngineVersion = "0.41.0"
