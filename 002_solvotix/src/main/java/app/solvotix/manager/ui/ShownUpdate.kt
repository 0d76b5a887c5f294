package app.solvotix.manager.ui

import app.solvotix.manager.AppUpdate
import app.solvotix.manager.UpdateStatus
import app.solvotix.manager.data.Failure
import app.solvotix.manager.ui.components.AppLook

data class ShownUpdate(val update: AppUpdate, val status: UpdateStatus?) {
    /**
     * A getter, so it is rebuilt from update.app on every read.
     */
    val look get() = AppLook(update.app.name, update.app.packageName, update.app.iconPath)

    /** Not started yet, or failed and can be retried. */
    val startable get() = status == null || status is UpdateStatus.Failed

    /** Whether Update All includes this one; held updates are left out. */
    val joinsUpdateAll get() = startable && !update.held

    /**
     * Null unless the status is Failed; humanCheck is null unless that failure is
     * HumanCheckRequired.
     */
    val error get() = (status as? UpdateStatus.Failed)?.error
    val humanCheck get() = (error as? Failure.HumanCheckRequired)?.url
}
