/*
 * Caches each package version's Android requirement (minimum SDK plus Android label) in a JSON
 * store and uses it to mark version options as running on this device or not. check fetches builds
 * for versions not yet recorded, one call at a time under a mutex, and record writes the chosen
 * build's requirement into the store. fit reads a snapshot of that library to mark each option.
 * Without a device profile, fit returns its input unchanged and check and record do nothing.
 */
package app.solvotix.manager.data

import app.solvotix.manager.platform.DeviceProfile
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AndroidRequirements(
    private val store: JsonStore<AndroidRequirementLibrary>,
    private val downloader: Downloader,
    private val device: DeviceProfile?,
) {
    val known: Flow<AndroidRequirementLibrary> = store.state

    private val lock = Mutex()

    fun fit(
        packageName: String,
        options: List<VersionOption>,
        known: AndroidRequirementLibrary,
    ): List<VersionOption> {
        val device = device ?: return options
        return options
            .map { option ->
                val requirement = option.versionName?.let { known.of(packageName, it) }
                val android = when {
                    requirement == null -> AndroidFit.Unknown
                    // Example: a requirement of SDK 33 on a device with SDK 34 is marked Runs,
                    // while on SDK 31 it is marked Needs.
                    requirement.sdk <= device.sdk -> AndroidFit.Runs
                    else -> AndroidFit.Needs(requirement.android)
                }
                option.copy(android = android)
            }
            .sortedBy { it.android is AndroidFit.Needs }
    }

    suspend fun check(packageName: String, versionNames: List<String>) {
        device ?: return
        // The mutex keeps two check calls from running their fetch loops at the same time.
        lock.withLock {
            for (versionName in versionNames) {
                val recorded = store.state.value.of(packageName, versionName)
                if (recorded == null) {
                    // Versions whose builds can't be fetched are skipped.
                    val builds = try {
                        downloader.builds(packageName, versionName, Fit.Device, device)
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so the coroutine still stops, while any other
                        // failure only skips this version.
                        throw e
                    } catch (e: Exception) {
                        continue
                    }
                    record(packageName, versionName, builds)
                }
            }
        }
    }

    suspend fun record(packageName: String, versionName: String, builds: AppBuilds) {
        device ?: return
        // If there is no chosen build, or it lacks an SDK or an Android label, nothing is stored,
        // so a later check fetches this version again.
        val chosen = builds.chosen ?: return
        val sdk = chosen.sdk ?: return
        val android = chosen.android ?: return
        val requirement = AndroidRequirement(sdk, android)
        store.update { lib ->
            val versions = lib.versions[packageName] ?: emptyMap()
            // Merges into the package's existing map and replaces any earlier entry for this
            // version.
            lib.copy(versions = lib.versions + (packageName to (versions + (versionName to requirement))))
        }
    }
}
