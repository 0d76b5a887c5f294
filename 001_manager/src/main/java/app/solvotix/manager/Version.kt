package app.solvotix.manager

/**
 * The versions compiled into this build.
 */
const val ManagerVersion = "0.33.0"
/**
 * Kept apart from ManagerVersion, so the two can differ.
 */
const val EngineVersion = "0.33.0"
