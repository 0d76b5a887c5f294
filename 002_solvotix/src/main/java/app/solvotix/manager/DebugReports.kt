package app.solvotix.manager

import app.solvotix.manager.data.BundleRepository
import app.solvotix.manager.data.SettingsRepository
import app.solvotix.manager.data.SigningKeyRepository
import app.solvotix.manager.data.PatchedApp
import app.solvotix.manager.data.ref
import app.solvotix.manager.platform.DeviceProfile
import app.solvotix.manager.platform.InstalledApps
import app.solvotix.sdk.InstallMethod

import kotlin.time.Instant

/**
 * Builds a plain-text troubleshooting report for a patched app.
 */
class DebugReports(
    private val installedApps: InstalledApps?,
    private val actions: PatchedAppActions,
    private val bundles: BundleRepository,
    private val signingKeys: SigningKeyRepository,
    private val settings: SettingsRepository,
    private val device: DeviceProfile?,
) {

    /**
     * Sections without a data source are skipped: no installedApps means no install state, and no
     * device means no device line.
     */
    suspend fun of(app: PatchedApp): String {
        // The original and patched packages are both queried because the patched copy may be
        // installed under another name. listOfNotNull drops a missing installedAs.
        val installed = installedApps?.query(
            listOfNotNull(app.packageName, app.installedAs),
        )?.associateBy { it.packageName }
        // Settings are read once so every settings line comes from the same snapshot.
        val current = settings.settings.value

        return buildString {
            section("Solvotix Manager")
            field("Version", "0.44.0")
            field("Engine", "0.41.0")
            field(
                "System",
                listOf("os.name", "os.version", "os.arch")
                    .joinToString(" ") { System.getProperty(it).orEmpty() },
            )
            device?.let {
                field(
                    "Device",
                    "${it.model}, API ${it.sdk}, ${it.abis.joinToString(" ")}, ${it.densityDpi} dpi",
                )
            }

            section("App")
            field("Name", app.name)
            field("Package", app.packageName)
            field("Patched version", app.versionName)
            field("Patched at", Instant.fromEpochMilliseconds(app.patchedAtEpochMs))
            field("Source", app.source?.let(::describe))
            field("Install method", app.installMethod.name.lowercase())
            field("Installed as", app.installedAs)
            installed?.let {
                field("Installed version", it[app.packageName]?.versionName ?: "not installed")
                field("Patched copy installed", it.containsKey(app.installedAs).yesNo)
            }
            // Mount state only applies to apps installed by mounting.
            if (app.installMethod == InstallMethod.MOUNT) {
                field("Mounted", actions.isMounted(app.packageName).yesNo)
            }
            field("Signing key", signingKeys.info.value?.fingerprint)

            section("Patches applied (${app.patches.size})")
            app.patches.forEach { item(describe(it)) }
            app.choice?.let { selection(it) }

            section("Patch sources used")
            app.bundles.forEach { item(describe(it)) }

            // These are listed beside the sources used at patch time so any differences show.
            section("Patch sources now")
            bundles.installed().forEach { item(describe(it.ref)) }

            section("Settings")
            field("Update server", current.serverUrl)
            field("Auto-update patches", current.autoUpdateBundles.yesNo)
            field("Allow untested versions", current.allowIncompatiblePatches.yesNo)
            field("Use the system installer", current.useSystemInstaller.yesNo)
            field("Keep downloads", current.keepDownloads.yesNo)
            field("Mount with root", current.mountWithRoot.yesNo)
        }
    }
}
