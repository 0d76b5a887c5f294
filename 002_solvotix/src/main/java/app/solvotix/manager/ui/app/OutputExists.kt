package app.solvotix.manager.ui.app

import app.solvotix.manager.data.PatchedApp

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.exists

/**
 * Whether the patched APK is on disk.
 */
internal suspend fun outputExists(patched: PatchedApp) = PlatformFile(patched.apkPath).exists()
