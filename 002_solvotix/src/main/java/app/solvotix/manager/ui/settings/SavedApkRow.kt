/*
 * Pairs a saved APK with a flag marking whether it's in use.
 */
package app.solvotix.manager.ui.settings

import app.solvotix.manager.data.SavedApk

data class SavedApkRow(val apk: SavedApk, val inUse: Boolean)
