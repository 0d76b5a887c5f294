/*
 * Keeps APK files in one folder and their metadata in a `JsonStore`. `keep` reads the package
 * identity from the file, moves the file in under a fresh UUID name, and only then records it.
 * `remove` forgets the record before deleting the file.
 */
package app.solvotix.manager.data

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.absolutePath
import io.github.vinceglb.filekit.atomicMove
import io.github.vinceglb.filekit.createDirectories
import io.github.vinceglb.filekit.delete
import io.github.vinceglb.filekit.div
import io.github.vinceglb.filekit.extension
import io.github.vinceglb.filekit.size
import java.util.UUID
import kotlin.time.Clock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * The saved APKs, kept in [store]; the files themselves lie in [folder], named by their id.
 */
class SavedApkRepository(
    private val store: JsonStore<SavedApkLibrary>,
    private val folder: PlatformFile,
    private val identities: AppIdentityReader,
) {
    /**
     * Lists saved APKs in insertion order; `preferredFor` picks among them by save time.
     */
    val apks: Flow<List<SavedApk>> = store.state.map { it.apks }

    /** Moves [file] into the folder and records it as coming from [origin]. */
    suspend fun keep(file: PlatformFile, origin: SavedApkOrigin): SavedApk {
        // The identity is read from the file at its original location, before the move.
        val identity = identities.read(file.absolutePath())
        // A file without a package name fails here, before anything is moved or recorded.
        val packageName = identity.packageName ?: throw Failure.NoPackageName()
        // A random id keeps two saves of the same APK from colliding in the folder.
        val id = UUID.randomUUID().toString()
        // The original extension is kept, so "app.apks" is stored as "<id>.apks"; a file with no
        // extension gets ".apk".
        val kept = folder / "$id.${file.extension.ifEmpty { "apk" }}"
        // Creates the folder on first use.
        withContext(Dispatchers.IO) { folder.createDirectories() }
        // The file moves rather than copies, so the caller's path no longer holds it afterwards.
        file.atomicMove(kept)
        val apk = SavedApk(
            id = id,
            packageName = packageName,
            name = identity.name,
            versionName = identity.versionName,
            path = kept.absolutePath(),
            iconPath = identity.iconPath,
            sizeBytes = withContext(Dispatchers.IO) { kept.size() },
            origin = origin,
            savedAtEpochMs = Clock.System.now().toEpochMilliseconds(),
        )
        // The entry is appended; a second save of the same APK adds a second entry.
        store.update { it.copy(apks = it.apks + apk) }
        return apk
    }

    /** Forgets [apk] and deletes its file. */
    suspend fun remove(apk: SavedApk) {
        // Removes by id, so the record is dropped even when the file is already gone.
        store.update { library -> library.copy(apks = library.apks.filterNot { it.id == apk.id }) }
        // A missing file is not an error here.
        PlatformFile(apk.path).delete(mustExist = false)
    }
}
