/*
 * Holds an option value and a problem, either of which may be null.
 */
package app.solvotix.manager.ui.app

import app.solvotix.sdk.OptionProblem
import app.solvotix.sdk.OptionValue

private class Reading(val value: OptionValue?, val problem: OptionProblem?)
