package app.solvotix.manager.data

import app.solvotix.manager.platform.Transfer

/** How far getting the source APK has come. */
sealed interface ResolveProgress {
    /** Looking the APK up. */
    data object Preparing : ResolveProgress

    /** Downloading it, [transfer] so far. */
    data class Downloading(val transfer: Transfer) : ResolveProgress
}
