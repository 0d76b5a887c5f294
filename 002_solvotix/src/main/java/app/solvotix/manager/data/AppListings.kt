/*
 * Keeps a cached map from package name to app listing (name and local icon path) and refreshes
 * entries only after they age out. refresh picks the due packages, asks the downloader for them,
 * stores each icon in the icons directory, then writes the listings and check times to the store
 * in one update. Afterwards it deletes icon files that no listing references. listings mirrors the
 * store's state, so observers see the update.
 */
package app.solvotix.manager.data

import app.solvotix.manager.platform.httpDownload

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.absolutePath
import io.github.vinceglb.filekit.atomicMove
import io.github.vinceglb.filekit.createDirectories
import io.github.vinceglb.filekit.delete
import io.github.vinceglb.filekit.div
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.list

import java.security.MessageDigest
import java.util.concurrent.CancellationException

import kotlin.time.Clock

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AppListings(
    private val store: JsonStore<AppListingLibrary>,
    private val icons: PlatformFile,
    private val downloader: Downloader,
) {
    val listings: Flow<Map<String, AppListing>> = store.state.map { it.apps }

    suspend fun refresh(packageNames: Collection<String>) {
        val now = Clock.System.now().toEpochMilliseconds()
        val current = store.state.value
        val due = packageNames.filter { packageName ->
            val ttl = if (current.apps.containsKey(packageName)) NamedMaxAge else UnnamedMaxAge
            // A package never checked counts as checked at 0, so it is due. Example: checked at
            // 1000 ms, now 5000 ms, age 4000 is compared with the TTL.
            now - (current.checkedAtEpochMs[packageName] ?: 0L) > ttl.inWholeMilliseconds
        }
        if (due.isEmpty()) return

        val fetched = downloader.apps(due)
        val fetchedListings = buildMap {
            // If an entry has no icon or its download fails, the previous icon path is kept.
            fetched.forEach { (packageName, info) ->
                put(
                    packageName,
                    AppListing(
                        name = info.name,
                        iconPath = info.icon?.let { storeIcon(it) }
                            ?: current.apps[packageName]?.iconPath,
                    ),
                )
            }
        }

        // Every due package gets its check time set, even if the downloader returned nothing for
        // it, so it waits a full TTL before being asked again.
        val updated = store.update { library ->
            library.copy(
                apps = library.apps + fetchedListings,
                checkedAtEpochMs = library.checkedAtEpochMs + due.associateWith { now },
            )
        }
        // Any file in the icons directory whose path is not used by a listing is deleted,
        // including leftover ".part" files.
        removeUnusedIcons(updated.apps.values.mapNotNull { it.iconPath }.toSet())
    }

    // Icons are cached under the SHA-256 of their URL; downloads land in a ".part" file first
    // and are moved into place only once complete.
    private suspend fun storeIcon(url: String): String? {
        val digest = MessageDigest.getInstance("SHA-256").digest(url.encodeToByteArray())
        val file = icons / digest.toHexString()
        val staged = icons / "${digest.toHexString()}.part"
        return try {
            withContext(Dispatchers.IO) { icons.createDirectories() }
            // The same URL always hashes to the same name, so an existing file is reused without a
            // download.
            if (!withContext(Dispatchers.IO) { file.exists() }) {
                httpDownload(url, staged)
                withContext(Dispatchers.IO) { staged.atomicMove(file) }
            }
            file.absolutePath()
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            // Removes a partial download so a later attempt starts clean.
            withContext(Dispatchers.IO) { staged.delete(mustExist = false) }
            null
        }
    }

    private suspend fun removeUnusedIcons(used: Set<String>) {
        withContext(Dispatchers.IO) {
            if (!icons.exists()) return@withContext
            icons.list()
                .filterNot { it.absolutePath() in used }
                .forEach { it.delete(mustExist = false) }
        }
    }
}
