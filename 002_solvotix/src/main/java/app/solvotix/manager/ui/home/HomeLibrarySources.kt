/*
 * Holds the five inputs the home library view is built from, so they travel together as one value.
 */
package app.solvotix.manager.ui.home

import app.solvotix.manager.data.AndroidRequirementLibrary
import app.solvotix.manager.data.AppListing
import app.solvotix.manager.data.Catalog
import app.solvotix.manager.data.PatchedApp
import app.solvotix.manager.data.SavedApk

/**
 * Only catalog is nullable, and data-class equality compares all five fields.
 */
data class HomeLibrarySources(
    val apps: List<PatchedApp>,
    val catalog: Catalog?,
    val saved: List<SavedApk>,
    val listings: Map<String, AppListing>,
    val known: AndroidRequirementLibrary,
)
