/*
 * Filters Home lists by a search query and builds the Home library from patch runs, the catalog,
 * saved APKs and store listings. Catalog apps without a patch run are split into installed ones,
 * described by the device, and the rest, described by saved APKs or listings. Whether installed
 * apps can be read decides where that rest is shown.
 */
@file:JvmName("HomeLibraryKt")

package app.solvotix.manager.ui.home

import app.solvotix.manager.data.AndroidRequirements
import app.solvotix.manager.data.preferredFor
import app.solvotix.manager.platform.InstalledApps
import app.solvotix.manager.ui.components.AppLook
import app.solvotix.sdk.InstallMethod

/** Keeps the items whose app name (ignoring case) or package name contains [query]. */
fun <T> List<T>.matching(query: String, look: (T) -> AppLook): List<T> {
    // A blank query returns the list unchanged; otherwise the lowercased needle is matched against
    // the lowercased app name.
    val needle = query.trim().lowercase()
    return if (needle.isEmpty()) this else filter {
        val app = look(it)
        app.name.lowercase().contains(needle) || app.packageName.contains(needle)
    }
}

/** Builds the Home library from [sources]. Null while there is no catalog. */
suspend fun homeLibrary(
    sources: HomeLibrarySources,
    installedApps: InstalledApps?,
    requirements: AndroidRequirements,
): HomeLibrary? {
    val (apps, catalog, saved, listings, known) = sources
    if (catalog == null) return null

    val patchedPackages = apps.map { it.packageName }.toSet()
    // Null when installed apps can't be read, which routes every unpatched app into ready and
    // leaves notInstalled empty.
    val installed = installedApps?.query(catalog.apps.map { it.packageName })
        ?.associateBy { it.packageName }

    // Any package with a patch run shows only under patched, never in ready or downloads.
    val upstream = catalog.apps.filter { it.packageName !in patchedPackages }
    val ready = upstream.mapNotNull { app ->
        val device = installed?.get(app.packageName) ?: return@mapNotNull null
        HomeApp(
            look = AppLook(device.name, device.packageName),
            versionName = device.versionName,
            patchCount = app.patchCount,
        )
    }
    val notInstalled = upstream.filter { installed == null || it.packageName !in installed }
    val downloads = notInstalled.map { app ->
        val needs = requirements.fit(app.packageName, app.versions, known).first().versionName
        val preferred = saved.preferredFor(app.packageName, needs)
        // Without a preferred APK, the newest saved one still lends its name and icon.
        val kept = preferred
            ?: saved.filter { it.packageName == app.packageName }.maxByOrNull { it.savedAtEpochMs }
        HomeApp(
            look = AppLook(
                name = kept?.name ?: listings[app.packageName]?.name ?: app.packageName,
                packageName = app.packageName,
                iconPath = kept?.iconPath ?: listings[app.packageName]?.iconPath,
            ),
            versionName = preferred?.versionName ?: needs,
            patchCount = app.patchCount,
            saved = preferred != null,
        )
    }
    // Apps with a saved APK come before the ones that need a download.
    val (withSaved, download) = downloads.partition { it.saved }
    // Sorting newest first before distinctBy keeps each package's latest run, since distinctBy
    // keeps the first occurrence.
    val patched = apps.sortedByDescending { it.patchedAtEpochMs }.distinctBy { it.packageName }
        .map { run ->
            HomeApp(
                look = AppLook(run.name, run.packageName, run.iconPath),
                versionName = run.versionName,
                applied = run.patches.size,
                mounted = run.installMethod == InstallMethod.MOUNT,
            )
        }

    // With catalog apps A, B and C, A patched, B installed and C only saved: ready is [B, C] and
    // notInstalled is empty.
    return HomeLibrary(
        noPatches = catalog.sources == 0,
        universal = catalog.universal,
        known = patchedPackages + catalog.apps.map { it.packageName },
        patched = patched,
        ready = if (installed == null) withSaved + download else ready + withSaved,
        notInstalled = if (installed == null) emptyList() else download,
    )
}
