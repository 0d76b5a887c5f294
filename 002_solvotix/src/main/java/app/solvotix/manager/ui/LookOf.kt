/*
 * Picks the name and icon shown for a package by trying sources in a fixed order and returning at
 * the first hit. Each flow is read once through first(), so the result is a snapshot and does not
 * follow later changes.
 */
package app.solvotix.manager.ui

import app.solvotix.manager.AppGraph
import app.solvotix.manager.data.AppListing
import app.solvotix.manager.data.AppSource
import app.solvotix.manager.ui.components.AppLook
import kotlinx.coroutines.flow.first

/**
 * How [packageName] is shown: the name and icon of its newest patched build, else of the installed
 * app, else of its newest saved APK, else of its store listing, else of the picked [file]. Without
 * any, the package name.
 */
suspend fun lookOf(graph: AppGraph, packageName: String, file: AppSource.File? = null): AppLook {
    // Among several patched builds, the one with the latest patchedAtEpochMs wins; an empty list
    // gives null and falls through.
    graph.patchedApps.builds(packageName).first().maxByOrNull { it.patchedAtEpochMs }
        ?.let { return AppLook(it.name, packageName, it.iconPath) }
    // A null installedApps skips this step, and the installed entry brings no icon path.
    graph.installedApps?.query(listOf(packageName))?.firstOrNull()
        ?.let { return AppLook(it.name, packageName) }
    // Only saved APKs of this package count, and the most recently saved one wins.
    graph.savedApks.apks.first().filter { it.packageName == packageName }.maxByOrNull { it.savedAtEpochMs }
        ?.let { return AppLook(it.name, packageName, it.iconPath) }
    // A store listing beats the picked file, and the file only counts when it has a name.
    val listing = graph.appListings.listings.first()[packageName]
        ?: file?.name?.let { AppListing(it, file.iconPath) }
    return AppLook(listing?.name ?: packageName, packageName, listing?.iconPath)
}
