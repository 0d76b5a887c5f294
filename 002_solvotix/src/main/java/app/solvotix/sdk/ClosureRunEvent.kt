/*
 * Defines a single-method callback that receives a decoded run event.
 */
package app.solvotix.sdk

fun interface ClosureRunEvent { operator fun invoke(arg0: RunEvent): Unit }
