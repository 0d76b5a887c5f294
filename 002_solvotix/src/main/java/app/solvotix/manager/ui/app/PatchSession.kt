package app.solvotix.manager.ui.app

import app.solvotix.manager.AppGraph
import app.solvotix.manager.PatchEditor
import app.solvotix.manager.data.AndroidFit
import app.solvotix.manager.data.AppSource
import app.solvotix.manager.data.Fit
import app.solvotix.manager.data.VersionOption
import app.solvotix.manager.data.preferredFor
import app.solvotix.manager.ui.lookOf
import app.solvotix.manager.ui.components.AppLook
import app.solvotix.sdk.InstallMethod
import app.solvotix.sdk.OptionValue
import app.solvotix.sdk.PatchPreset
import app.solvotix.sdk.PatchRef

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * Everything patching one app needs, expressed as state: the app, its versions, the
 * chosen source, the patch editor, the mount flag and the fit.
 */
class PatchSession(
    private val graph: AppGraph,
    val packageName: String,
    picked: AppSource?,
) : AutoCloseable {
    // Cancelled by close().
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    // Seeded with the package name so the screen is never blank until the look is loaded.
    private val appState = MutableStateFlow(AppLook(packageName, packageName))
    val app: StateFlow<AppLook> = appState.asStateFlow()

    // The catalog's versions for this package, annotated with Android compatibility.
    private val catalogVersions =
        graph.bundles.catalog.filterNotNull().map { it.versions(packageName) }

    val versions: StateFlow<List<VersionOption>> =
        catalogVersions
            .combine(graph.androidRequirements.known) { options, known ->
                graph.androidRequirements.fit(packageName, options, known)
            }
            .stateIn(scope, SharingStarted.Eagerly, emptyList())

    // True once the device check has run.
    private val checked = MutableStateFlow(false)

    // The source to patch.
    private val sourceState = MutableStateFlow(picked)
    val source: StateFlow<AppSource?> = sourceState.asStateFlow()

    // Null until both the bundles and a version are known.
    private val editorState = MutableStateFlow<PatchEditor?>(null)
    val editor: StateFlow<PatchEditor?> = editorState.asStateFlow()

    // Set once the user picks a source, a fit, the mount or changes the patches; after
    // that the last build's fit is no longer applied.
    private val editedState = MutableStateFlow(picked != null)
    val edited: StateFlow<Boolean> = editedState.asStateFlow()

    // Starts false; set from the last build's install method and the mount-with-root setting.
    private val mountState = MutableStateFlow(false)
    val mount: StateFlow<Boolean> = mountState.asStateFlow()

    private val fitState = MutableStateFlow(Fit.Device)
    val fit: StateFlow<Fit> = fitState.asStateFlow()

    init {
        // The look loads after the screen appears, and again with each source: a picked file names
        // the app when nothing else does.
        scope.launch { sourceState.collectLatest { appState.value = lookOf(graph, packageName, it as? AppSource.File) } }

        // Mount when the latest build was mounted and mounting with root is on, unless the user edited
        // first, as with the fit.
        scope.launch {
            val build = graph.patchedApps.builds(packageName).first().firstOrNull()
            if (!editedState.value) mountState.value =
                build?.installMethod == InstallMethod.MOUNT &&
                    graph.settings.settings.value.mountWithRoot
            // A no-op if the editor is still null; the rebuild step applies the mount flag when
            // the editor appears.
            edit { it.mount(mountState.value) }
        }

        // Check the Android requirements of the catalog's versions, then mark the check done.
        scope.launch {
            // A newer version list cancels a check still in progress; checked is never reset to
            // false once set.
            catalogVersions.collectLatest { options ->
                graph.androidRequirements.check(packageName, options.mapNotNull { it.versionName })
                checked.value = true
            }
        }

        // Pick a source once the versions are ready, unless one was given: a saved APK
        // for the recommended version if there is one, otherwise its download.
        scope.launch {
            if (sourceState.value != null) return@launch
            // Waits for a non-empty list that is either device-checked or whose first option
            // already has a known Android fit, so the pick does not stall on the check when the
            // fit is known.
            val (options, _) =
                combine(versions, checked) { o, c -> o to c }
                    .first { (options, checked) -> options.isNotEmpty() && (checked || options.first().android != AndroidFit.Unknown) }
            // The first option is taken as the recommended version.
            val recommended = options.first().versionName
            val saved = graph.savedApks.apks.first().preferredFor(packageName, recommended)
            // A source chosen with choose() while this coroutine waited is kept; the fallback is
            // used only if the source is still null.
            sourceState.update { current ->
                current ?: saved?.let { AppSource.Saved(it.id, it.versionName) } ?: AppSource.Download(recommended)
            }
        }

        // Build the editor once both a version and the bundles are known, and rebuild it
        // whenever either changes.
        scope.launch {
            val build = graph.patchedApps.builds(packageName).first().maxByOrNull { it.patchedAtEpochMs }
            // Read once at start: a fit set by the user before this runs wins, and later edits are
            // never overwritten.
            if (!editedState.value && build != null) fitState.value = build.fit
            // Only a change of version name rebuilds the editor, so switching between a saved APK
            // and a download of the same version keeps the user's patch edits.
            combine(
                graph.bundles.active.filterNotNull(),
                sourceState.filterNotNull().map { it.versionName }.distinctUntilChanged(),
            ) { bundleRefs, version -> bundleRefs to version }
                .collect { (bundleRefs, version) ->
                    val catalog = bundleRefs.values.flatten()
                    // Read when the editor is built; later changes reach it through the settings
                    // collector below.
                    val allowed = graph.settings.settings.value.allowIncompatiblePatches
                    // Prefer the lineup the last build used; fall back to the defaults.
                    val fresh =
                        if (build != null) {
                            PatchEditor.of(build, catalog, version, allowed)
                                ?: PatchEditor.from(catalog, packageName, version, allowed)
                        } else {
                            PatchEditor.from(catalog, packageName, version, allowed)
                        }
                    // Mount is reapplied on every rebuild, because a fresh editor would otherwise
                    // lose the flag.
                    editorState.value = fresh.mount(mountState.value)
                }
        }

        // If the saved APK behind a Saved source disappears, fall back to downloading its version.
        scope.launch {
            graph.savedApks.apks.collect { rows ->
                val saved = sourceState.value
                // The version is kept and edited is left unchanged, since this swap is not a user
                // choice.
                if (saved is AppSource.Saved && rows.none { it.id == saved.id }) {
                    sourceState.value = AppSource.Download(saved.versionName)
                }
            }
        }

        // Follow the 'allow incompatible patches' setting in the editor.
        scope.launch {
            graph.settings.settings
                .map { it.allowIncompatiblePatches }
                .distinctUntilChanged()
                .collect { allowed -> edit { it.allow(allowed) } }
        }
    }

    fun choose(source: AppSource) {
        sourceState.value = source
        editedState.value = true
    }

    fun setFit(fit: Fit) {
        fitState.value = fit
        editedState.value = true
    }

    fun setMount(mount: Boolean) {
        mountState.value = mount
        // Unlike toggle and setOption, this also updates mountState so that later rebuilds carry
        // the flag.
        edit { it.mount(mount) }
        editedState.value = true
    }

    fun toggle(
        reference: PatchRef,
        enabled: Boolean,
    ) = userEdit { it.toggle(reference, enabled) }

    fun setOption(
        reference: PatchRef,
        key: String,
        value: OptionValue?,
    ) = userEdit { it.setOption(reference, key, value) }

    /** Apply a preset to the current lineup. */
    fun apply(preset: PatchPreset) = userEdit { it.apply(preset) }

    /** An edit made by the user; marks the session as edited. */
    private fun userEdit(transform: (PatchEditor) -> PatchEditor) {
        edit(transform)
        editedState.value = true
    }

    /** Transforms the editor, if there is one yet. */
    private fun edit(transform: (PatchEditor) -> PatchEditor) {
        // Edits made before the editor exists are dropped, not queued.
        editorState.update { it?.let(transform) }
    }

    /**
     * Stops every collector started in init; the session is unusable afterwards.
     */
    override fun close() = scope.cancel()
}
