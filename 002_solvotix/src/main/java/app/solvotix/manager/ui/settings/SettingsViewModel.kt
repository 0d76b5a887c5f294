/*
 * Exposes the stored settings, the signing key, the official patches' version and flags for what
 * the platform offers. Every simple setter goes through set, which launches a settings update that
 * copies the current Settings with one field changed. Turning root mounting on first asks for
 * root, and only writes the setting when root is granted.
 */
package app.solvotix.manager.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.solvotix.manager.AppGraph
import app.solvotix.manager.data.Settings
import app.solvotix.manager.data.SigningKeyInfo
import app.solvotix.manager.data.Theme
import app.solvotix.manager.platform.ArtifactAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The settings page: the stored settings, the signing key and what this platform offers. */
class SettingsViewModel(private val graph: AppGraph) : ViewModel() {
    /**
     * This is the graph's own flow, not a copy.
     */
    val settings: StateFlow<Settings> = graph.settings.settings

    val signingKey: StateFlow<SigningKeyInfo?> = graph.signingKeys.info

    /** The version of the official patches, shown on the about card. */
    val patchesVersion: StateFlow<String?> =
        graph.bundles.bundles
            .map { bundles -> bundles.firstOrNull { it.official }?.version }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Written only by setMountWithRoot.
     */
    private val asking = MutableStateFlow(false)

    /** True while root is being asked for. */
    val askingRoot: StateFlow<Boolean> = asking.asStateFlow()

    /** Whether builds can be mounted with root here. */
    val canMount: Boolean get() = graph.mounter != null

    /** Whether builds are installed here rather than shown in a folder. */
    val installs: Boolean get() = graph.artifactAction.kind == ArtifactAction.Kind.Install

    /** Whether patched apps can be updated in the background here. */
    val canAutoUpdateApps: Boolean get() = graph.backgroundRun != null

    /** Whether each background install needs the user's confirmation. */
    val asksBeforeUpdates: Boolean get() = graph.artifactAction.asksBeforeUpdates

    /**
     * The setters pass a transform, not a finished value, so each change is made to the Settings
     * that update applies it to.
     */
    fun setAutoUpdateBundles(enabled: Boolean) = set { it.copy(autoUpdateBundles = enabled) }

    fun setAutoUpdateApps(enabled: Boolean) = set { it.copy(autoUpdateApps = enabled) }

    fun setAllowIncompatiblePatches(allowed: Boolean) = set { it.copy(allowIncompatiblePatches = allowed) }

    fun setManagerPrereleases(enabled: Boolean) = set { it.copy(managerPrereleases = enabled) }

    fun setUseSystemInstaller(enabled: Boolean) = set { it.copy(useSystemInstaller = enabled) }

    fun setServerUrl(url: String) = set { it.copy(serverUrl = url) }

    fun setLanguage(language: String?) = set { it.copy(language = language) }

    fun setTheme(theme: Theme) = set { it.copy(theme = theme) }

    fun setDynamicColor(enabled: Boolean) = set { it.copy(dynamicColor = enabled) }

    /** Turning mounting on asks for root first, and stays off when root is refused. */
    fun setMountWithRoot(enabled: Boolean) {
        viewModelScope.launch {
            // Only enabling asks for root. Disabling is written straight away.
            if (enabled) {
                asking.value = true
                val granted = try {
                    // A null mounter makes this null == true, which is false, so the setting stays
                    // off.
                    graph.mounter?.requestRoot() == true
                } finally {
                    // finally clears asking even when the root request throws or the coroutine is
                    // cancelled.
                    asking.value = false
                }
                if (!granted) return@launch
            }
            graph.settings.update { it.copy(mountWithRoot = enabled) }
        }
    }

    private fun set(transform: (Settings) -> Settings) {
        // Each call launches its own coroutine, so the setters return at once.
        viewModelScope.launch { graph.settings.update(transform) }
    }
}
