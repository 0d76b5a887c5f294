/*
 * Builds a plain-text troubleshooting report from a patched app's stored record, live
 * installed-package data, current settings and installed patch sources. DebugReports.of queries
 * installed packages once, then writes sections in a fixed order. It writes them through the
 * StringBuilder helpers section, field, item and list, which share one format: two-space indented
 * lines, with "none" for missing values. selection adds the app's patch choice when one is
 * recorded. Private describe extensions turn sources, patches, bundle refs and option values into
 * single lines.
 */
package app.solvotix.manager

import app.solvotix.manager.data.BundleRepository
import app.solvotix.manager.data.SettingsRepository
import app.solvotix.manager.data.SigningKeyRepository
import app.solvotix.manager.data.PatchedApp
import app.solvotix.manager.data.ref
import app.solvotix.manager.platform.DeviceProfile
import app.solvotix.manager.platform.InstalledApps
import app.solvotix.sdk.InstallMethod
import app.solvotix.manager.data.AppSource
import app.solvotix.manager.data.AppliedPatch
import app.solvotix.manager.data.BundleRef
import app.solvotix.sdk.OptionValue
import app.solvotix.sdk.PatchSelection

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

    suspend fun of(app: PatchedApp): String {
        // Looks up the original package and the installed-as name in one query, and listOfNotNull
        // drops whichever is null. A null InstalledApps leaves installed null, so the two
        // installed fields below are skipped.
        val installed = installedApps?.query(
            listOfNotNull(app.packageName, app.installedAs),
        )?.associateBy { it.packageName }
        // Takes one settings snapshot, so every line of the Settings section comes from the same
        // value.
        val current = settings.settings.value

        return buildString {
            section("Solvotix Manager")
            field("Version", ManagerVersion)
            field("Engine", EngineVersion)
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
            field("Source", app.source?.describe())
            field("Install method", app.installMethod.name.lowercase())
            field("Installed as", app.installedAs)
            installed?.let {
                // Keyed by the original package name, so a package the query did not return reads
                // "not installed".
                field("Installed version", it[app.packageName]?.versionName ?: "not installed")
                // Checks the installed-as name among the queried packages; a null name is never a
                // key, so it reads "no".
                field("Patched copy installed", it.containsKey(app.installedAs).yesNo)
            }
            if (app.installMethod == InstallMethod.MOUNT) {
                field("Mounted", actions.isMounted(app.packageName).yesNo)
            }
            field("Signing key", signingKeys.info.value?.fingerprint)

            section("Patches applied (${app.patches.size})")
            app.patches.forEach { item(it.describe()) }
            // The Selection section appears only when the app recorded a choice.
            app.choice?.let { selection(it) }

            section("Patch sources used")
            app.bundles.forEach { item(it.describe()) }

            section("Patch sources now")
            // Lists the bundles installed now, while the previous section lists those stored with
            // the app, so the two can be compared.
            bundles.installed().forEach { item(it.ref.describe()) }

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

/** Starts a report section, separated from any earlier text by a blank line. */
internal fun StringBuilder.section(title: String) {
    if (isNotEmpty()) appendLine()
    appendLine(title)
}

/** A labelled line; a missing value reads as "none". */
internal fun StringBuilder.field(label: String, value: Any?) {
    appendLine("  $label: ${value ?: "none"}")
}

internal fun StringBuilder.item(text: String) {
    appendLine("  $text")
}

private fun StringBuilder.list(label: String, values: List<String>) {
    // An empty list prints as one field line such as "  Enabled: none" instead of a header with no
    // entries.
    if (values.isEmpty()) return field(label, null)
    appendLine("  $label:")
    for (value in values) appendLine("    $value")
}

internal val Boolean.yesNo: String
    get() = if (this) "yes" else "no"

/**
 * Names the kind of source and appends the version after a space when known. For example, a
 * Download with version 1.2 reads "download 1.2", and a source without a version ends at its kind
 * or path.
 */
private fun AppSource.describe(): String =
    when (this) {
        is AppSource.Download -> "download"
        is AppSource.Installed -> "installed app"
        is AppSource.Saved -> "saved APK"
        is AppSource.File -> "file $path"
    } + versionName?.let { " $it" }.orEmpty()

private fun AppliedPatch.describe(): String = "$name ($bundle/$id)"

private fun BundleRef.describe(): String =
    "$name ${version ?: "unversioned"} ($id, $origin)"

/** The value an option is set to, as text. */
private fun OptionValue.describe(): String =
    when (this) {
        is OptionValue.Text -> field0
        is OptionValue.Bool -> field0.yesNo
        is OptionValue.Int -> field0.toString()
        is OptionValue.Float -> field0.toString()
        is OptionValue.TextList -> field0.joinToString()
        is OptionValue.Path -> field0
    }

/**
 * The preset name is lowercased, and the enabled, disabled and option lists each collapse to
 * "none" when empty.
 */
internal fun StringBuilder.selection(selection: PatchSelection) {
    section("Selection")
    field("Preset", selection.preset.name.lowercase())
    field("Untested versions", selection.ignoreVersions.yesNo)
    list("Enabled", selection.enable)
    list("Disabled", selection.disable)
    val options =
        selection.options.flatMap { (patch, values) ->
            values.map { (name, value) -> "$patch.$name = ${value.describe()}" }
        }
    list("Options", options)
}
