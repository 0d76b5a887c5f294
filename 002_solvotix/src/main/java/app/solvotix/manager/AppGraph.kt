/*
 * Builds every long-lived service of the desktop manager once, in declaration order, over one data
 * folder. Each JSON store and subfolder sits under directory, and later services take earlier ones
 * as constructor arguments, so a service can only be moved above the ones it uses. The
 * device-bound parts are fixed at null, and every service that takes them receives that null. The
 * shared scope, settings and notices are threaded through the rest, and UI code reaches everything
 * through this one object.
 */
package app.solvotix.manager

import app.solvotix.manager.data.AndroidRequirementLibrary
import app.solvotix.manager.data.AndroidRequirements
import app.solvotix.manager.data.AnnouncementRepository
import app.solvotix.manager.data.AppIdentityReader
import app.solvotix.manager.data.AppListingLibrary
import app.solvotix.manager.data.AppListings
import app.solvotix.manager.data.ApkSources
import app.solvotix.manager.data.BundleLibrary
import app.solvotix.manager.data.BundleRepository
import app.solvotix.manager.data.BundleSyncer
import app.solvotix.manager.data.CommunityRepository
import app.solvotix.manager.data.JsonStore
import app.solvotix.manager.data.Downloader
import app.solvotix.manager.data.ManagerUpdater
import app.solvotix.manager.data.PatchedAppLibrary
import app.solvotix.manager.data.PatchedAppRepository
import app.solvotix.manager.data.PickedApp
import app.solvotix.manager.data.SavedApkLibrary
import app.solvotix.manager.data.SavedApkRepository
import app.solvotix.manager.data.Settings
import app.solvotix.manager.data.SettingsRepository
import app.solvotix.manager.data.SettingsSerializer
import app.solvotix.manager.data.SigningKeyRepository
import app.solvotix.manager.data.SourceImports
import app.solvotix.manager.platform.ArtifactAction
import app.solvotix.manager.platform.BackgroundRun
import app.solvotix.manager.platform.DesktopApkPresentationReader
import app.solvotix.manager.platform.DesktopSourceSession
import app.solvotix.manager.platform.DeviceProfile
import app.solvotix.manager.platform.InstalledApps
import app.solvotix.manager.platform.Mounter
import app.solvotix.manager.platform.RevealInFolder
import app.solvotix.manager.platform.WindowsManagerInstaller
import app.solvotix.manager.ui.lookOf
import app.solvotix.manager.ui.run.RunRequests
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.div
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The manager's parts, created once over [directory] and joined to each other. The desktop has
 * no device of its own: no installed apps, mounting or background runs.
 */
class AppGraph(directory: PlatformFile) {
    /** Outlives every screen; work launched here runs until the program ends. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Settings come first because the downloader, bundles, syncer, community, announcements, APK
     * sources, updaters and planners all take them. Settings() is the default value passed to the
     * store.
     */
    val settings = SettingsRepository(JsonStore(directory, "settings.json", SettingsSerializer, Settings()))
    /**
     * One Notices instance is shared, so messages from the bundle syncer and from screens replace
     * each other in its single slot.
     */
    val notices = Notices()

    /**
     * These four device-bound parts are null here, and that null is handed on to requirements, APK
     * sources, the patcher, debug reports, the update planner and the app updater.
     */
    val device: DeviceProfile? = null
    val installedApps: InstalledApps? = null
    val mounter: Mounter? = null
    val backgroundRun: BackgroundRun? = null
    /**
     * Builds are revealed in a folder rather than installed; PatchedAppActions maps that outcome
     * to Delivery.Other.
     */
    val artifactAction: ArtifactAction = RevealInFolder

    /**
     * One downloader is shared by requirements, listings, APK sources and the update planner, all
     * using the same settings and source session.
     */
    val downloader = Downloader(settings, DesktopSourceSession)
    /**
     * Bundle files live in the bundles subfolder. The repository starts reading them on scope as
     * soon as it is constructed.
     */
    val bundles = BundleRepository(scope, JsonStore(directory, "bundles.json", BundleLibrary.serializer(), BundleLibrary()), directory / "bundles", settings)
    val bundleSyncer = BundleSyncer(scope, bundles, settings, notices)
    /**
     * main hands every source file opened from the command line or by the OS to this object, which
     * works through the bundle repository.
     */
    val sourceImports = SourceImports(scope, bundles)
    val community = CommunityRepository(settings)
    val announcements = AnnouncementRepository(settings)
    val androidRequirements =
        AndroidRequirements(JsonStore(directory, "requirements.json", AndroidRequirementLibrary.serializer(), AndroidRequirementLibrary()), downloader, device)
    val appListings =
        AppListings(JsonStore(directory, "listings.json", AppListingLibrary.serializer(), AppListingLibrary()), directory / "icons", downloader)
    // Patched builds, kept under their keys.
    private val outputs = directory / "apps"
    val appIdentities = AppIdentityReader(directory / "apk-icons", DesktopApkPresentationReader)
    /**
     * The same outputs folder goes to this repository and to the patcher, so kept builds and their
     * records refer to one place.
     */
    val patchedApps = PatchedAppRepository(JsonStore(directory, "patched.json", PatchedAppLibrary.serializer(), PatchedAppLibrary()), outputs, scope)
    val savedApks = SavedApkRepository(JsonStore(directory, "saved.json", SavedApkLibrary.serializer(), SavedApkLibrary()), directory / "saved", appIdentities)
    val signingKeys = SigningKeyRepository(directory / "signing")
    val apkSources = ApkSources(downloader, savedApks, installedApps, settings, device, directory / "downloads")
    /**
     * The patcher stages builds under outputs/.staging and moves kept ones into outputs itself.
     */
    val patcher = Patcher(bundles, patchedApps, signingKeys, device, outputs)
    val actions = PatchedAppActions(artifactAction, settings)
    val debugReports = DebugReports(installedApps, actions, bundles, signingKeys, settings, device)

    /**
     * The installer exists only when the os.name property starts with Windows; elsewhere null is
     * passed. Its callback ends the process with status 0.
     */
    val managerUpdater =
        ManagerUpdater(
            scope,
            settings,
            directory / "updates",
            // The installer takes over once it starts; the running manager steps aside for it.
            WindowsManagerInstaller { exitProcess(0) }.takeIf { System.getProperty("os.name").startsWith("Windows") },
        )
    val appUpdatePlanner = AppUpdatePlanner(bundles, patchedApps, savedApks, settings, installedApps, downloader, androidRequirements, device)
    val appUpdater =
        AppUpdater(scope, bundles, apkSources, patcher, patchedApps, actions, artifactAction, settings, backgroundRun) { lookOf(this, it).name }
    /**
     * Built last because it joins announcements, the manager updater, bundle sync and app update
     * planning, which must all exist first.
     */
    internal val updateChecks = UpdateChecks(scope, announcements, managerUpdater, bundleSyncer, appUpdatePlanner)

    /** An APK picked on Home, waiting for its app page to take it as the source. */
    internal val picked = MutableStateFlow<PickedApp?>(null)

    /** The run each app's page asked for, waiting for its run screen. */
    val runRequests = RunRequests()
}
