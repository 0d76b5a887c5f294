/*
 * Holds the mutable state of one patch run: values added to run lists, settings sections per host,
 * and which host owns each bundle. Each change records an undo lambda in the journal, which
 * MethodEntries and AppModules share, so savepoints opened, released or rolled back here can
 * restore the earlier state.
 */
package app.solvotix.patch

import app.solvotix.patch.native_.recordingResolutions
import app.solvotix.patch.run.MethodEntries
import app.solvotix.patch.run.RunCache
import app.solvotix.patch.run.RunJournal
import app.solvotix.patch.settings.SettingsHost
import app.solvotix.patch.settings.SettingsSection
import java.util.IdentityHashMap

internal class PatchRun {

    private val journal = RunJournal()

    val entries = MethodEntries(journal)

    val cache = RunCache()

    val appModules = AppModules(journal)

    /** Host to (patch, sections) in registration order; the patch identity keys upserts. */
    private val settings = IdentityHashMap<SettingsHost, MutableList<Pair<SolvotixPatch, List<SettingsSection>>>>()

    /** Settings host claimed for each bundle, so two settings hosts never share one bundle. */
    private val settingsOwners = mutableMapOf<String, SettingsHost>()

    /**
     * Values added to each run list, keyed by identity; values() returns a copy cast to the list's
     * element type, or empty if nothing was added.
     */
    private val lists = IdentityHashMap<RunList<*>, MutableList<Any?>>()

    fun add(list: RunList<*>, value: Any?) {
        val values = lists.getOrPut(list) { mutableListOf() }
        values += value
        // The undo drops the last element, which is the value just appended.
        journal.record { values.removeAt(values.lastIndex) }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> values(list: RunList<T>): List<T> = (lists[list] ?: emptyList<Any?>()).toList() as List<T>

    /** Adds the patch's sections for the host, or replaces those it registered before. */
    fun register(host: SettingsHost, patch: SolvotixPatch, sections: List<SettingsSection>) {
        // Snapshots the host's registrations before mutating them, so that a rollback restores
        // them.
        keepSettings(host)
        val registered = settings.getOrPut(host) { mutableListOf() }
        val index = registered.indexOfFirst { it.first === patch }
        // Matching is by identity, so a repeat call from the same patch keeps its position:
        // registering A, B, then A again yields [A', B].
        if (index < 0) registered += patch to sections else registered[index] = patch to sections
    }

    fun sections(host: SettingsHost): List<SettingsSection> =
        (settings[host] ?: emptyList()).flatMap { it.second }

    fun clear(host: SettingsHost) {
        keepSettings(host)
        settings.remove(host)
    }

    fun claimSettings(bundle: String, host: SettingsHost) {
        val owner = settingsOwners.putIfAbsent(bundle, host)
        // putIfAbsent returns the existing owner, or null after storing this host; re-claiming by
        // the same host passes, while a different host throws IllegalArgumentException.
        require(owner == null || owner === host) {
            "$bundle has two settings hosts for this app: $owner and $host"
        }
        // Undo is recorded only for a new claim, since a repeat claim changed nothing.
        if (owner == null) journal.record { settingsOwners.remove(bundle) }
    }

    private fun keepSettings(host: SettingsHost) {
        // The list is copied so later in-place edits cannot alter the snapshot; a null snapshot
        // means the undo removes the host.
        val previous = settings[host]?.toList()
        journal.record { if (previous == null) settings.remove(host) else settings[host] = previous.toMutableList() }
    }

    @JvmName("openSavepoint")
    fun openSavepoint(savepoint: Int) {
        journal.open(savepoint)
    }

    @JvmName("releaseSavepoint")
    fun releaseSavepoint(savepoint: Int) {
        journal.release(savepoint)
    }

    @JvmName("rollbackTo")
    fun rollbackTo(savepoint: Int) {
        journal.rollback(savepoint)
    }

    /** Whether the host is recording resolutions; read once on first use. */
    val recordsResolutions: Boolean by lazy { recordingResolutions() }
}
