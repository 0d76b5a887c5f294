package app.solvotix.manager.data

import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.openFilePicker
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Importing a `.solvotix` file or a link: it is staged, reviewed and only installed once the
 * caller confirms. A source whose key is already installed and following updates is named
 * instead of being staged again.
 */
class SourceImports(
    private val scope: CoroutineScope,
    private val bundles: BundleRepository,
) {
    private val state = MutableStateFlow<SourceImport?>(null)
    val current = state.asStateFlow()

    /** Public keys of bundles that were just installed */
    private val addedEvents = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val added = addedEvents.asSharedFlow()

    private var checking: Job? = null

    /** Counts every import begun or opened, so each one has its own session */
    private var sessions = 0L
    fun begin() {
        // An import already open is kept, not restarted.
        if (state.value != null) return
        state.value = SourceImport.Entering(session = ++sessions)
    }

    fun edit(link: String) = state.update {
        // a new link clears the failure of the last one, but not while a link is being checked
        when {
            // Edits are ignored while a link is being read or reviewed.
            it is SourceImport.Entering && it.checking == null -> it.copy(link = link, failure = null)
            else -> it
        }
    }

    /** Open the system file picker and import what is chosen - cancelling it does nothing */
    fun pick() {
        scope.launch {
            // Null when the picker is cancelled.
            val picked = FileKit.openFilePicker(type = FileKitType.File(listOf("solvotix"))) ?: return@launch
            open(SourceInput.File(picked))
        }
    }

    /** Read this source and review what would come of it, dropping whatever import came before */
    fun open(input: SourceInput) {
        // Cancels the previous read and discards its staged bundle before this one starts.
        close()

        // A fresh session number lets dismiss() from an older screen leave this import alone.
        val session = ++sessions
        val link = (input as? SourceInput.Link)?.url.orEmpty()
        state.value = SourceImport.Entering(session = session, link = link, checking = input)

        checking = scope.launch {
            // a failed read goes back to entering the link, naming what failed
            state.value = try {
                review(session, input)
            } catch (cause: CancellationException) {
                // Cancellation from close() must not become a failure state; rethrowing also skips
                // the assignment, so a cancelled read writes nothing.
                throw cause
            } catch (cause: Exception) {
                SourceImport.Entering(
                    session = session,
                    link = link,
                    failure = ImportFailure(input, cause),
                )
            }
        }
    }

    /** Stage what the source points at for review, or name the installed bundle that already
     *  follows it */
    private suspend fun review(session: Long, input: SourceInput): SourceImport {
        val staged = when (input) {
            is SourceInput.File -> bundles.stageFile(input.file)
            is SourceInput.Link -> when (val target = bundles.resolveLink(input.url)) {
                // a direct bundle link is exactly a file whose bytes arrive by download
                is LinkTarget.Bundle -> target.staged
                // an index whose signer is already followed needs nothing staged
                is LinkTarget.Index -> reviewFollowing(target.link.index.bundle.publicKey)
                    ?.let { return SourceImport.Present(session, it) }
                    ?: bundles.stageIndex(target.link)
            }
        }

        /** Already installed under the same key and following updates - the staged copy is not
         *  needed */
        val following = reviewFollowing(staged.metadata.publicKey)
            ?: return SourceImport.Reviewing(
                session = session,
                input = input,
                staged = staged,
                replacing = bundles.installed()
                    .firstOrNull { bundle -> bundle.id == staged.metadata.publicKey },
            )

        // The installed copy already follows this key, so the staged one would only leak.
        bundles.discard(staged)
        return SourceImport.Present(session, following)
    }

    /** Install what is being reviewed - a failed install discards what was staged and goes back
     *  to entering the link, naming the failure */
    fun confirm() {
        val reviewing = state.value as? SourceImport.Reviewing ?: return
        // Repeated confirms while an install runs are ignored, so the staged bundle is installed
        // once.
        if (reviewing.saving) return
        val saving = reviewing.copy(saving = true)
        state.value = saving

        scope.launch {
            try {
                bundles.install(reviewing.staged)
            } catch (cause: CancellationException) {
                // A cancelled install keeps its staged bundle and state, with no failure shown.
                throw cause
            } catch (cause: Exception) {
                bundles.discard(reviewing.staged)
                // Only applies if nothing replaced the saving state meanwhile, so a dismissed
                // import or a newer session is not overwritten by an old install's failure.
                state.compareAndSet(
                    saving,
                    SourceImport.Entering(
                        session = reviewing.session,
                        link = (reviewing.input as? SourceInput.Link)?.url.orEmpty(),
                        failure = ImportFailure(reviewing.input, cause),
                    ),
                )
                return@launch
            }

            addedEvents.emit(reviewing.staged.metadata.publicKey)
            // Same guard as the failure path: a newer import opened during the install stays in
            // place.
            state.compareAndSet(saving, null)
        }
    }

    /** Back out of this import, discarding anything staged for it */
    fun dismiss(session: Long) {
        if (state.value?.session == session) close()
    }

    /** Stops any read in progress and discards a staged bundle unless it is being installed */
    private fun close() {
        checking?.cancel()

        // Clearing state first means a pending install's compareAndSet no longer matches, so its
        // outcome is dropped. A saving bundle is left to that install, which owns it.
        val reviewing = state.getAndUpdate { null } as? SourceImport.Reviewing ?: return
        if (!reviewing.saving) scope.launch { bundles.discard(reviewing.staged) }
    }

    /** The installed bundle with this key that follows updates, if any */
    private fun reviewFollowing(key: String) = bundles.installed()
        .firstOrNull { it.id == key && it.followsUpdates }
}
