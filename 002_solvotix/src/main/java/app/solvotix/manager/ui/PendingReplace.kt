/*
 * Holds a patched build key together with its delivery conflict.
 */
package app.solvotix.manager.ui

import app.solvotix.manager.Delivery
import app.solvotix.manager.data.PatchedAppKey

internal data class PendingReplace(val build: PatchedAppKey, val conflict: Delivery.Conflict)
