/*
 * Owns the installed bundle list and the patches read from each bundle. Bundles arrive as staged
 * files: stageFile, resolveLink, stageIndex and update copy or download into the bundle folder and
 * run the engine's inspect. Then install swaps the staged file in for the bundles it replaces, or
 * discard drops it. sync walks followed bundles and turns newer releases into offers, immediate
 * installs, or a pending trust decision that decide settles. The store holds the persisted list,
 * while the private flows hold in-memory state that each method keeps in step with it.
 */
package app.solvotix.manager.data

import app.solvotix.manager.platform.Transfer
import app.solvotix.manager.platform.httpDownload
import app.solvotix.manager.sdk.SolvotixSdk
import app.solvotix.sdk.InspectRequest
import app.solvotix.sdk.PatchMetadata
import app.solvotix.sdk.Problem
import app.solvotix.sdk.SdkError
import app.solvotix.sdk.Trust
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.absolutePath
import io.github.vinceglb.filekit.createDirectories
import io.github.vinceglb.filekit.div
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The installed patch bundles, kept in [store] with their files in [directory]: adding them from
 * a file or a link, following their release indexes, and the trust decisions that needs.
 */
class BundleRepository(
    scope: CoroutineScope,
    private val store: JsonStore<BundleLibrary>,
    private val directory: PlatformFile,
    private val settings: SettingsRepository,
) {
    val bundles: Flow<List<Bundle>> = BundlesFlow(store.state)

    /**
     * load, install and remove update this map alongside the store, keeping its keys to installed
     * bundle ids.
     */
    private val patchesState = MutableStateFlow<Map<String, List<PatchMetadata>>?>(null)

    /** Every installed bundle's patches by bundle id; null until the bundles are read. */
    val patches: StateFlow<Map<String, List<PatchMetadata>>?> = patchesState.asStateFlow()

    /** The patches of the enabled bundles. */
    val active: Flow<Map<String, List<PatchMetadata>>?> = combine(patches, store.state, ::activePatches)

    val catalog: Flow<Catalog?> = CatalogFlow(active)

    private val pendingState = MutableStateFlow<StagedBundle?>(null)

    /** A staged update whose signer the user has to accept or decline through [decide]. */
    val pending: StateFlow<StagedBundle?> = pendingState.asStateFlow()

    /**
     * A counter, not a flag, so overlapping syncs keep syncing true until the last one ends. With
     * two running it is 2, and it reads false only after both decrement.
     */
    private val syncs = MutableStateFlow(0)
    val syncing: Flow<Boolean> = syncs.map { it > 0 }

    private val offersState = MutableStateFlow<List<BundleOffer>>(emptyList())

    /** Newer releases found by a sync that did not install them. */
    val offers: StateFlow<List<BundleOffer>> = offersState.asStateFlow()

    private val updatingState = MutableStateFlow<BundleUpdate?>(null)

    /** The update being downloaded or installed, if any. */
    val updating: StateFlow<BundleUpdate?> = updatingState.asStateFlow()

    init {
        // Loading starts on the given scope at construction; until it ends, patches stays null.
        scope.launch { load() }
    }

    /**
     * Reads the store's current value without suspending, so the list is as of the moment of the
     * call.
     */
    fun installed(): List<Bundle> = store.state.value.bundles

    /** Reads every installed bundle; those the engine can no longer use are removed. */
    private suspend fun load() {
        withContext(Dispatchers.IO) { deleteLeftoverStaging(directory) }
        val loaded = mutableMapOf<String, List<PatchMetadata>>()
        val unusable = mutableListOf<Pair<Bundle, Problem>>()
        for (bundle in installed()) {
            try {
                // Each bundle is inspected alone with the full trust list, so one bad bundle does
                // not keep the others from loading.
                val response = SolvotixSdk.inspect(InspectRequest(listOf(bundle.path), trust()))
                // One path in gives one bundle result, and single throws if the engine returns any
                // other count.
                val problem = response.bundles.single().problem
                if (problem == null) loaded[bundle.id] = response.patches else unusable += bundle to problem
            } catch (error: SdkError) {
                // An SdkError counts as unusable too, with the problem it carries.
                unusable += bundle to error.problem
            }
        }
        // Unusable bundles are dropped from the store before their files are deleted, so the
        // stored list does not name a file that is already gone.
        if (unusable.isNotEmpty()) {
            val gone = unusable.map { it.first.id }.toSet()
            store.update { library -> library.copy(bundles = library.bundles.filterNot { it.id in gone }) }
            deleteUnusable(unusable)
        }
        // Published last, so patches turns from null to a map only after unusable bundles are out
        // of the store.
        patchesState.value = loaded
    }

    /**
     * Trust covers every installed bundle's key, enabled or not.
     */
    private fun trust() = Trust(installed().map { it.id })

    /** Reads the bundle file [file] into a [StagedBundle]; a file the engine rejects is deleted. */
    private suspend fun inspect(
        file: PlatformFile,
        origin: String,
        source: UpdateSource?,
        prompt: TrustPrompt? = null,
        notes: List<ReleaseNote> = emptyList(),
    ): StagedBundle {
        // Any inspect failure deletes the staged file before rethrowing, so a failed staging
        // leaves no file behind.
        val response = try {
            SolvotixSdk.inspect(InspectRequest(listOf(file.absolutePath()), trust()))
        } catch (error: Exception) {
            removeInspectedFile(file)
            throw error
        }
        val metadata = response.bundles.single()
        // An unknown signer is asked about rather than refused.
        metadata.problem?.takeUnless { it is Problem.UntrustedBundle }?.let { problem ->
            removeInspectedFile(file)
            throw SdkError(problem, "${metadata.fileName}: $problem")
        }
        // A prompt passed in from an offer wins. Otherwise an untrusted signer gets UnknownSigner
        // and a trusted one gets none.
        val asked = prompt ?: TrustPrompt.UnknownSigner.takeUnless { metadata.trusted }
        return StagedBundle(metadata, origin, asked, file, response.patches, source, notes)
    }

    private suspend fun newStagingFile(): PlatformFile {
        withContext(Dispatchers.IO) { directory.createDirectories() }
        return stagingFile(directory)
    }

    /** Copies a picked `.solvotix` file and reads it. */
    suspend fun stageFile(file: PlatformFile): StagedBundle {
        val staged = newStagingFile()
        withContext(Dispatchers.IO) { StageFileCopy(file, staged)() }
        // The staged copy, not the picked file, is inspected and later installed; origin keeps the
        // picked file's path.
        return inspect(staged, file.absolutePath(), null)
    }

    /**
     * What [url] points at: a bundle file, a release index, or a repository page whose latest
     * release carries an index.
     */
    suspend fun resolveLink(url: String): LinkTarget {
        // Only http and https URLs parse, after trimming spaces; anything else is InvalidLink.
        val page = url.trim().toHttpUrlOrNull() ?: throw Failure.InvalidLink(url)
        val file = newStagingFile()
        try {
            // A download failure deletes the partial file and reports only the host.
            httpDownload(page.toString(), file)
        } catch (error: IOException) {
            ResolveLinkDelete(file)()
            throw Failure.LinkUnreachable(page.host)
        }
        // A zip body is taken as a bundle file and inspected in place. Anything else is read as
        // text, and its file is deleted.
        if (withContext(Dispatchers.IO) { isZip(file) }) return LinkTarget.Bundle(inspect(file, url, null))
        val text = ResolveLinkReadText(file)()
        ResolveLinkDelete(file)()
        try {
            // Text that is not an index throws NotABundle, which falls through to the search for a
            // release index below.
            return LinkTarget.Index(IndexLink(url, parseBundleIndex(url, text)))
        } catch (_: Failure.NotABundle) {
            // A page rather than an index: look where its latest release would keep one.
        }
        // Candidates are tried in order. Any failure other than cancellation moves on to the next,
        // and the first that parses wins.
        for (candidate in latestIndexLinks(page)) {
            val index = try {
                fetchBundleIndex(candidate)
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (_: Exception) {
                continue
            }
            return LinkTarget.Index(IndexLink(candidate, index))
        }
        throw Failure.NoPatchSourceFound(url)
    }

    /** Downloads the newest stable release of an index and reads it. */
    suspend fun stageIndex(link: IndexLink): StagedBundle {
        val index = link.index
        // A first add always takes the newest stable release, never a prerelease.
        val release = index.latest(prereleases = false)
        val staged = download(release.downloadUrl, index.bundle.name)
        val bundle = inspect(staged, link.url, UpdateSource.Index(link.url))
        // The file must be signed by the key the index names; on a mismatch it is discarded and
        // NotSignedByPublisher is thrown.
        if (bundle.metadata.publicKey != index.bundle.publicKey) {
            discard(bundle)
            throw Failure.NotSignedByPublisher(bundle.metadata.name)
        }
        return bundle
    }

    /**
     * A download failure deletes the file and becomes ReleaseUnavailable naming publisher.
     * onProgress ignores transfers by default.
     */
    private suspend fun download(url: String, publisher: String, onProgress: (Transfer) -> Unit = {}): PlatformFile {
        val file = newStagingFile()
        try {
            httpDownload(url, file, onProgress = onProgress)
        } catch (error: IOException) {
            ResolveLinkDelete(file)()
            throw Failure.ReleaseUnavailable(publisher)
        }
        return file
    }

    /** Installs [staged], in place of the bundles with its key or its update source. */
    suspend fun install(staged: StagedBundle) {
        // Pending is cleared only when it holds this very object, compared by identity, so
        // installing another staged bundle leaves a waiting decision alone.
        if (pendingState.value === staged) pendingState.value = null
        val key = staged.metadata.publicKey
        // Official is decided by URL: the staged source must be the configured server's index.
        val official = (staged.source as? UpdateSource.Index)?.url == officialIndexUrl(settings.settings.value.serverUrl)
        // Replaced are the bundles with the same key or the same update source, plus, for an
        // official install, every official bundle. So the server's bundle signed by a new key
        // still replaces the old official one.
        val replaced = installed().filter {
            it.id == key || (staged.source != null && it.source == staged.source) || (official && it.official)
        }
        // A same-key bundle is preferred as the previous one whose origin, toggles and notes carry
        // over; otherwise the first other replaced one is used.
        val previous = replaced.firstOrNull { it.id == key } ?: replaced.firstOrNull()
        // A random name keeps the new file apart from the ones it replaces, which are deleted only
        // after the state updates below.
        val target = directory / "${UUID.randomUUID()}.solvotix"
        withContext(Dispatchers.IO) { installBundle(target, staged) }
        // An empty version string is stored as null.
        val version = staged.metadata.version.ifEmpty { null }
        // A first install gets no what's-new. An update's notes are chained after any unread ones
        // with then, and when they are empty the unread ones are kept.
        val news = WhatsNew(version.orEmpty(), staged.notes).takeUnless { previous == null || it.isEmpty }
        val bundle = Bundle(
            id = key,
            name = bundleName(staged, official),
            author = staged.metadata.author,
            version = version,
            origin = previous?.origin ?: staged.origin,
            path = target.absolutePath(),
            enabled = previous?.enabled ?: true,
            prereleases = previous?.prereleases ?: false,
            source = staged.source,
            official = official,
            whatsNew = news?.let { previous?.whatsNew?.then(it) ?: it } ?: previous?.whatsNew,
        )
        // The store, patch map and offers are updated before old files are deleted.
        store.update { library -> library.copy(bundles = library.bundles.filterNot { it in replaced } + bundle) }
        // A null map, before load has finished, is left null.
        patchesState.update { loaded -> loaded?.minus(replaced.map { it.id }.toSet())?.plus(key to staged.patches) }
        // Offers for any replaced bundle are dropped, since they were about the old install.
        offersState.update { offers -> offers.filterNot { offer -> replaced.any { it.id == offer.bundleId } } }
        deleteReplaced(replaced)
    }

    /** Drops a staged bundle and its file. */
    suspend fun discard(staged: StagedBundle) {
        if (pendingState.value === staged) pendingState.value = null
        discardStaged(staged)
    }

    /** Installs the [pending] bundle when [trust] is given, else discards it. */
    suspend fun decide(trust: Boolean) {
        // With nothing pending this does nothing.
        val staged = pendingState.value ?: return
        if (trust) install(staged) else discard(staged)
    }

    /**
     * An official bundle always follows the configured server's index, whatever its stored source.
     * Other bundles use their own index URL or have none.
     */
    private fun indexUrl(bundle: Bundle, serverUrl: String): String? =
        if (bundle.official) officialIndexUrl(serverUrl) else (bundle.source as? UpdateSource.Index)?.url

    /** The offer of a release newer than [bundle]'s, or null when it is up to date. */
    private suspend fun offer(bundle: Bundle, serverUrl: String): BundleOffer? {
        val url = indexUrl(bundle, serverUrl) ?: return null
        val index = fetchBundleIndex(url)
        val release = index.latest(bundle.prereleases)
        // A bundle with no version is always offered the latest release; otherwise only when
        // isNewerVersion says the release is newer.
        if (bundle.version != null && !isNewerVersion(release.version, bundle.version)) return null
        val key = index.bundle.publicKey
        // The same key needs no prompt. An official bundle whose server is unchanged but whose key
        // differs is refused with OfficialSignerChanged. Any other bundle gets ChangedSigner
        // naming its old key.
        val prompt = when {
            key == bundle.id -> null
            // The configured server changed, and its bundle is signed by another key.
            bundle.official && url != (bundle.source as? UpdateSource.Index)?.url -> TrustPrompt.NewApiSigner
            bundle.official -> throw Failure.OfficialSignerChanged()
            else -> TrustPrompt.ChangedSigner(bundle.id)
        }
        // Notes cover the releases after the installed version, prereleases included only if the
        // bundle takes them.
        val notes = index.releases.notesSince(bundle.version, bundle.prereleases)
        return BundleOffer(bundle.id, bundle.name, release, key, UpdateSource.Index(url), prompt, notes)
    }

    /**
     * Looks for newer releases of the enabled bundles that follow updates, or only of bundle [id].
     * With [auto] they are installed (or staged as [pending] when their signer changed); otherwise
     * they become [offers].
     */
    suspend fun sync(serverUrl: String, auto: Boolean, id: String? = null): BundleSync {
        // Counted in before any work and out in finally, so syncing clears even when the sync
        // throws.
        syncs.update { it + 1 }
        try {
            // With no id only enabled bundles are checked; a given id is checked even when it is
            // disabled.
            val checked = installed().filter { it.followsUpdates && if (id == null) it.enabled else it.id == id }
            val failures = mutableListOf<SyncFailure>()
            val found = mutableListOf<BundleOffer>()
            var prompt: StagedBundle? = null
            var updated = 0
            // The official bundle can't be removed: while none is installed, the server's is brought in.
            if (id == null && installed().none { it.official }) {
                try {
                    val url = officialIndexUrl(serverUrl)
                    val index = fetchBundleIndex(url)
                    val key = index.bundle.publicKey
                    // The server's bundle is brought in with no prompt and no notes, from its
                    // index's newest stable release, and its key also serves as the offer's bundle
                    // id.
                    update(BundleOffer(key, OfficialBundleName, index.latest(false), key, UpdateSource.Index(url), null, emptyList()))
                    updated++
                } catch (cancelled: CancellationException) {
                    throw cancelled
                } catch (error: Exception) {
                    failures += SyncFailure(OfficialBundleName, error)
                }
            }
            for (bundle in checked) {
                try {
                    val offer = offer(bundle, serverUrl) ?: continue
                    // Without auto the offer is only collected. With auto, update either installs
                    // it, counted in updated, or leaves it pending, and only the last pending one
                    // is returned.
                    if (!auto) {
                        found += offer
                    } else {
                        val staged = update(offer)
                        if (staged == null) updated++ else prompt = staged
                    }
                } catch (cancelled: CancellationException) {
                    throw cancelled
                } catch (error: Exception) {
                    // A failing bundle is recorded by name, and the loop goes on with the rest.
                    failures += SyncFailure(bundle.name, error)
                }
            }
            val ids = checked.map { it.id }.toSet()
            // This run's findings replace the offers of every checked bundle; offers for unchecked
            // bundles stay.
            offersState.update { offers -> offers.filterNot { it.bundleId in ids } + found }
            return BundleSync(prompt, failures, updated)
        } finally {
            syncs.update { it - 1 }
        }
    }

    /**
     * Downloads and reads the offered release. It is installed at once, giving null, unless its
     * signer needs confirming: then it becomes [pending] and is returned.
     */
    suspend fun update(offer: BundleOffer): StagedBundle? {
        val version = offer.release.version
        // updatingState moves from no phase to Downloading to Installing, and finally resets it to
        // null on success or failure.
        updatingState.value = BundleUpdate(offer.name, version)
        try {
            val file = download(offer.release.downloadUrl, offer.name) { transfer ->
                updatingState.value = BundleUpdate(offer.name, version, BundleUpdatePhase.Downloading(transfer))
            }
            updatingState.value = BundleUpdate(offer.name, version, BundleUpdatePhase.Installing)
            // Every offer built in this class carries an index source, which this cast relies on.
            val origin = (offer.source as UpdateSource.Index).url
            val staged = inspect(file, origin, offer.source, offer.prompt, offer.notes)
            // The downloaded file must carry the key the offer named; otherwise it is discarded
            // and NotSignedByPublisher is thrown.
            if (staged.metadata.publicKey != offer.key) {
                discard(staged)
                throw Failure.NotSignedByPublisher(offer.name)
            }
            // Once the file checks out, its offer is withdrawn whether it installs now or waits.
            offersState.update { offers -> offers.filterNot { it.bundleId == offer.bundleId } }
            if (offer.prompt == null) {
                install(staged)
                return null
            }
            // A changed signer waits here until decide installs or discards it.
            pendingState.value = staged
            return staged
        } finally {
            updatingState.value = null
        }
    }

    private suspend fun change(id: String, transform: (Bundle) -> Bundle) {
        // An unknown id leaves the list unchanged.
        store.update { library -> library.copy(bundles = library.bundles.map { if (it.id == id) transform(it) else it }) }
    }

    suspend fun setEnabled(id: String, enabled: Boolean) = change(id) { it.copy(enabled = enabled) }

    suspend fun setPrereleases(id: String, enabled: Boolean) = change(id) { it.copy(prereleases = enabled) }

    suspend fun dismissWhatsNew(id: String) = change(id) { it.copy(whatsNew = null) }

    /**
     * The store goes first, then the in-memory patches and offers, and the files last.
     */
    suspend fun remove(id: String) {
        val removed = installed().filter { it.id == id }
        store.update { library -> library.copy(bundles = library.bundles.filterNot { it.id == id }) }
        patchesState.update { it?.minus(id) }
        offersState.update { offers -> offers.filterNot { it.bundleId == id } }
        removed.forEach { removeBundleFiles(it) }
    }

    /** The notes of every release in [bundle]'s index, newest first. */
    suspend fun releaseNotes(bundle: Bundle, serverUrl: String): List<ReleaseNote> {
        val url = indexUrl(bundle, serverUrl) ?: return emptyList()
        // Prerelease notes are included only when the bundle takes prereleases.
        return fetchBundleIndex(url).releases.filter { bundle.prereleases || !it.prerelease }.map { it.note() }
    }
}
