/*
 * Keeps the list of patched builds in a `JsonStore` and exposes it as flows sorted newest first.
 * `record`, `hold` and `remove` each rewrite the whole library through `store.update`; `remove`
 * also deletes artifact files under `outputs`.
 */
package app.solvotix.manager.data

import io.github.vinceglb.filekit.PlatformFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The patched apps, kept in [store]; their artifacts lie in [outputs] under each key's stem.
 */
class PatchedAppRepository internal constructor(
    private val store: JsonStore<PatchedAppLibrary>,
    private val outputs: PlatformFile,
    scope: CoroutineScope,
) {
    /**
     * The migration runs in `scope` without being awaited; the store's mutex orders it with any
     * update that comes first.
     */
    init {
        // Files written before the preset rewrite get it once, on first load.
        scope.launch { store.update { it.migrated() } }
    }

    /** Every patched build, newest first. */
    val apps: Flow<List<PatchedApp>> = store.state.map { library -> library.apps.sortedByDescending { it.patchedAtEpochMs } }

    /** The builds of one package, newest first. */
    fun builds(packageName: String): Flow<List<PatchedApp>> =
        apps.map { apps -> apps.filter { it.packageName == packageName } }

    /** Records [app], replacing the build with the same key. */
    suspend fun record(app: PatchedApp) {
        // Drops any record with the same key and appends the new one; the order shown comes from
        // `patchedAtEpochMs` in `apps`.
        store.update { library -> library.copy(apps = library.apps.filterNot { it.key == app.key } + app) }
    }

    /** Holds back [update] for the build with [key], until a build replaces it. */
    suspend fun hold(key: PatchedAppKey, update: HeldUpdate) {
        // If no record has this key, the library stays equal and the store writes nothing.
        store.update { library -> library.copy(apps = library.apps.map { if (it.key == key) it.copy(held = update) else it }) }
    }

    /** Forgets the build with [key] and deletes its artifacts. */
    suspend fun remove(key: PatchedAppKey) {
        // The record goes first, so a failure while deleting files still leaves it removed.
        store.update { library -> library.copy(apps = library.apps.filterNot { it.key == key }) }
        // Everything `artifacts` returns for the key's stem is deleted recursively on the IO
        // dispatcher.
        withContext(Dispatchers.IO) { artifacts(outputs, key.stem).forEach { it.deleteRecursively() } }
    }
}
