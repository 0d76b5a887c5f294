package app.solvotix.manager

import kotlin.time.Duration.Companion.minutes

/** The least time between two update checks started by returning to the foreground. */
val ForegroundInterval = 15.minutes
