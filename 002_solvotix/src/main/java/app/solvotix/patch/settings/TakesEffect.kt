package app.solvotix.patch.settings

/**
 * What a user experiences after a setting changes.
 */
enum class TakesEffect { ON_RESTART, IMMEDIATELY }
