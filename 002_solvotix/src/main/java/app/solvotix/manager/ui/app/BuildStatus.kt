package app.solvotix.manager.ui.app

/**
 * Derived build/patch status — orthogonal flags rather than one enumeration.
 *
 * @property outputExists whether the patched output exists.
 * @property installed whether the patched app is installed.
 * @property mount mount state of the patched app.
 */
data class BuildStatus(
    val outputExists: Boolean = false,
    val installed: Boolean = false,
    val mount: MountStatus = MountStatus.Checking,
)
