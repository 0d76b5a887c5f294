package app.solvotix.manager

import app.solvotix.manager.data.AndroidFit
import app.solvotix.manager.data.AndroidRequirementLibrary
import app.solvotix.manager.data.AndroidRequirements
import app.solvotix.manager.data.AppSource
import app.solvotix.manager.data.BundleRepository
import app.solvotix.manager.data.Catalog
import app.solvotix.manager.data.Downloader
import app.solvotix.manager.data.Fit
import app.solvotix.manager.data.PatchedApp
import app.solvotix.manager.data.PatchedAppRepository
import app.solvotix.manager.data.SavedApk
import app.solvotix.manager.data.SavedApkRepository
import app.solvotix.manager.data.SettingsRepository
import app.solvotix.manager.data.isNewerVersion
import app.solvotix.manager.platform.DeviceProfile
import app.solvotix.manager.platform.InstalledApp
import app.solvotix.manager.platform.InstalledApps
import app.solvotix.sdk.BuildRecord
import app.solvotix.sdk.ChangesRequest
import app.solvotix.sdk.PatchMetadata
import app.solvotix.sdk.changes

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.exists

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.update

/**
 * Finds patched apps with a newer version available and says how to get it.
 */
class AppUpdatePlanner(
  private val bundles: BundleRepository,
  private val patchedApps: PatchedAppRepository,
  private val savedApks: SavedApkRepository,
  private val settings: SettingsRepository,
  private val installedApps: InstalledApps?,
  private val downloader: Downloader,
  private val requirements: AndroidRequirements,
  private val device: DeviceProfile?,
) {
  /**
   * The newest version each app has upstream, by package name.
   */
  private val newest = MutableStateFlow<Map<String, String>>(emptyMap())

  /** Bumped to ask for a re-check. */
  private val rechecks = MutableStateFlow(0)

  /**
   * combine waits until every source has emitted once, and null active bundles are dropped, so
   * nothing is planned until bundles are loaded.
   */
  val found: Flow<List<AppUpdate>> =
    combine(patchedApps.apps, bundles.active.filterNotNull(), newest, requirements.known, rechecks) { apps, patches, newest, known, _ ->
      PlanInputs(apps, patches, newest, known)
    }
      .mapLatest { (apps, patches, newest, known) -> plan(apps, patches, newest, known) }
      .flowOn(Dispatchers.Default)

  val updates: Flow<List<AppUpdate>> = found.map { found -> found.filterNot { it.held } }

  /**
   * Runs the plan again with the current inputs.
   */
  fun recheck() {
    // Each call stores a new value, so the state flow emits even though the count itself is never
    // read.
    rechecks.update { it + 1 }
  }

  /**
   * Checks the Android requirements of the newer catalog versions of every app, and looks up the
   * newest build this device can run for every unpinned app.
   */
  suspend fun checkNewest() {
    val catalog = bundles.catalog.filterNotNull().first()
    // Apps that follow the original are skipped, since their version comes from the device.
    val apps = patchedApps.apps.first().filterNot { it.followsOriginal }

    // Only count builds that would actually be offered: one that's the app's running version, or
    // older, is not an update.
    for (app in apps) {
      val current = app.versionName
      // Catalog versions newer than the running one.
      val newer = catalog.versions(app.packageName).mapNotNull { it.versionName }
        .filter { current == null || isNewerVersion(it, current) }
      requirements.check(app.packageName, newer)
    }

    // Apps whose patches pin a version don't need the newest upstream one.
    val unpinned = apps
      .filter { catalog.versions(it.packageName).first().versionName == null }
      .map { it.packageName }
      .distinct()

    for (app in unpinned) {
      try {
        val served = downloader.builds(app, null, Fit.Device, device)
        // A build this device can't run isn't one the list could offer an update to.
        val version = (served.chosen?.takeIf { it.runsOn(device) })?.versionName ?: continue
        // Adds or replaces this app's entry and keeps the others.
        newest.update { it + (app to version) }
      } catch (e: CancellationException) {
        throw e
      } catch (e: Exception) {
        // A failed lookup is the same as none having been made.
      }
    }
  }

  private suspend fun plan(
    apps: List<PatchedApp>,
    patches: Map<String, List<PatchMetadata>>,
    newest: Map<String, String>,
    known: AndroidRequirementLibrary,
  ): List<AppUpdate> {
    val catalog = Catalog.of(patches)
    val metadata = patches.values.flatten()
    val saved = savedApks.apks.first()
    // Both the original and the patched package names are queried. installedAs filters the apps,
    // and packageName finds the original.
    val installed = installedApps?.query(apps.flatMap { listOfNotNull(it.packageName, it.installedAs) }.distinct())
      ?.associateBy { it.packageName }
    // When the installed apps are known, apps whose patched package isn't installed are skipped.
    val pending = if (installed == null) apps else apps.filter { it.installedAs in installed }
    return pending.mapNotNull { app -> plan(app, installed?.get(app.packageName), catalog, metadata, saved, newest, known) }
  }

  private suspend fun plan(
    app: PatchedApp,
    original: InstalledApp?,
    catalog: Catalog,
    metadata: List<PatchMetadata>,
    saved: List<SavedApk>,
    newest: Map<String, String>,
    known: AndroidRequirementLibrary,
  ): AppUpdate? {
    val running = app.versionName ?: return null

    if (app.followsOriginal) {
      // An app that follows the original updates to whatever version of it is installed.
      val onDevice = original?.versionName ?: return null
      // Same version on the device, so only changed patches can make an update.
      if (onDevice == running) return patchUpdate(app, running, metadata, saved)
      return offer(
        AppUpdate(app, AppSource.Installed(onDevice), UpdateReason.Original(onDevice)),
        editor(app, onDevice, metadata),
        metadata,
      )
    }

    // The first fitting catalog version, or the newest upstream one when the catalog pins none;
    // nothing when that version needs more Android than this device has.
    val option = requirements.fit(app.packageName, catalog.versions(app.packageName), known).first()
    // A version that needs more Android than the device has offers no download. A null catalog
    // version means none is pinned, so the upstream lookup is used, which may also be missing.
    val answered = if (option.android is AndroidFit.Needs) null else option.versionName ?: newest[app.packageName]
    // Only a strictly newer version is offered, never the running one or an older one.
    val build = answered?.takeIf { isNewerVersion(it, running) }
    val fromNewer = build?.let {
      offer(
        AppUpdate(app, AppSource.Download(it), UpdateReason.Version(it)),
        editor(app, it, metadata),
        metadata,
      )
    }

    // A held newer version gives way to a patch update. When there is none, the held update is
    // still returned, so found lists it and updates filters it out.
    if (fromNewer != null && !fromNewer.held) return fromNewer

    // Otherwise an update for changed patches, falling back to the held newer version.
    return patchUpdate(app, running, metadata, saved) ?: fromNewer
  }

  /**
   * An update that rebuilds the running version because the patches under it changed.
   */
  private suspend fun patchUpdate(
    app: PatchedApp,
    running: String,
    metadata: List<PatchMetadata>,
    saved: List<SavedApk>,
  ): AppUpdate? {
    val editor = editor(app, running, metadata)
    if (!patchesChanged(app, editor, metadata)) return null
    val source = currentSource(app, saved)
    return offer(AppUpdate(app, source, UpdateReason.Patches), editor, metadata)
  }

  /**
   * The patch editor for one app at one version.
   */
  private fun editor(app: PatchedApp, version: String?, metadata: List<PatchMetadata>): PatchEditor = PatchEditor.of(
    app,
    metadata,
    version,
    settings.settings.value.allowIncompatiblePatches,
  )

  private fun offer(
    update: AppUpdate,
    editor: PatchEditor,
    metadata: List<PatchMetadata>,
  ): AppUpdate? {
    // Nothing is offered when the editor can't run a patch for this version.
    if (!editor.runnable) return null

    // An update held at the same version stays held unless rebuilding would change something.
    val held = update.app.held
    // A hold only applies when its version matches the one being offered. Otherwise the update
    // keeps its own held value.
    return if (held != null && held.versionName == update.source.versionName) {
      val same = !rebuilds(held.record, editor, metadata)
      // held becomes false when a rebuild would differ from the held build's record.
      update.copy(held = same)
    } else {
      update
    }
  }

  /**
   * Whether the patches under the app's build changed.
   */
  private fun patchesChanged(app: PatchedApp, editor: PatchEditor, metadata: List<PatchMetadata>): Boolean {
    val record = app.record

    // Without a build record, the patches changed when a bundle the app applied patches from has
    // another version installed now, or is gone.
    if (record == null) {
      val offered = bundles.installed()
      return app.bundles.any { source ->
        app.patches.any { it.bundle == source.name } &&
          offered.firstOrNull { it.id == source.id }?.version != source.version
      }
    }

    // An editor that failed has nothing to rebuild against.
    return editor.failure == null && rebuilds(record, editor, metadata)
  }

  /**
   * Whether a rebuild with the editor's selection would change anything against the record.
   */
  private fun rebuilds(record: BuildRecord, editor: PatchEditor, metadata: List<PatchMetadata>): Boolean {
    // The record is kept and only its enabled patches are replaced, so any difference comes from
    // the current selection.
    val built = record.copy(selection = editor.selection())
    return changes(ChangesRequest(built, metadata)).isNotEmpty()
  }

  /** Wherever the patcher would take the source APK from now. */
  private suspend fun currentSource(app: PatchedApp, saved: List<SavedApk>): AppSource {
    val source = app.source
    // An original from the device is used as it is.
    if (source is AppSource.Installed && app.followsOriginal) return source

    // A saved copy of the source APK, then the original file while it still exists, otherwise a
    // download.
    val stored = saved.firstOrNull { it.path == app.sourceApkPath }
    if (stored != null) return AppSource.Saved(stored.id, stored.versionName)

    if (source is AppSource.File &&
      withContext(Dispatchers.IO) {
        PlatformFile(source.path).exists()
      }
    ) return source

    // Downloads the same version that is running.
    return AppSource.Download(app.versionName)
  }
}
