package app.solvotix.manager

import app.solvotix.manager.data.AppSource
import app.solvotix.manager.data.Fit
import app.solvotix.manager.data.PatchedAppKey
import app.solvotix.manager.data.ResolvedApk
import app.solvotix.sdk.InstallMethod
import app.solvotix.sdk.PatchSelection

/**
 * One staged patch build - everything needed to patch and install
 * [apk] for [packageName] under [installMethod] with [selection], along with
 * its [fit].
 */
data class PatchJob(
    val packageName: String,
    val name: String,
    val iconPath: String?,
    val source: AppSource,
    val apk: ResolvedApk,
    val selection: PatchSelection,
    val installMethod: InstallMethod,
    val fit: Fit,
) {
    /**
     * Built from package name and install method only, so jobs differing just in apk, selection or
     * fit share one key.
     */
    val key get() = PatchedAppKey(packageName, installMethod)
}
