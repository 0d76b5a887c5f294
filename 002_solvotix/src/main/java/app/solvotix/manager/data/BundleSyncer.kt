package app.solvotix.manager.data

import app.solvotix.manager.Notice
import app.solvotix.manager.Notices
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Syncs bundles and posts the outcomes as notices. */
class BundleSyncer(
    private val scope: CoroutineScope,
    private val bundles: BundleRepository,
    private val settings: SettingsRepository,
    private val notices: Notices,
) {
    private val failureState = MutableStateFlow<Throwable?>(null)

    /** The last sync failure; cleared by the next successful sync. */
    val failure: StateFlow<Throwable?> = failureState.asStateFlow()

    fun sync(force: Boolean = false): Job = scope.launch {
        // Wait until the patches have been loaded.
        bundles.patches.filterNotNull().first()

        val config = settings.settings.value
        val result = try {
            // Passing force overrides a disabled autoUpdateBundles setting.
            bundles.sync(config.serverUrl, force || config.autoUpdateBundles)
        } catch (error: CancellationException) {
            // Rethrown so cancelling the job ends it instead of being recorded as a sync failure.
            throw error
        } catch (error: Exception) {
            failureState.value = error
            notices.error(error)
            return@launch
        }

        val (prompt, failures) = result
        // Keeps only the first failure's error, and resets to null when no bundle failed.
        failureState.value = failures.firstOrNull()?.error
        if (failures.isNotEmpty()) notices.post(Notice.SyncFailed(failures))
        if (prompt != null) notices.post(Notice.SignerToConfirm(prompt.metadata.name))
    }

    /** Syncs a single bundle and reports whether it failed, needs its signer confirmed, or is already up to date. */
    fun check(bundle: Bundle): Job = scope.launch {
        val result = notices.attempt {
            // Forces the sync of this one bundle regardless of the auto-update setting.
            bundles.sync(settings.settings.value.serverUrl, true, bundle.id)
        } ?: return@launch
        // Only one notice is posted: failures win over a signer prompt, and up to date is reported
        // only when nothing failed, prompted or updated.
        when {
            result.failures.isNotEmpty() -> notices.post(Notice.SyncFailed(result.failures))
            result.prompt != null -> notices.post(Notice.SignerToConfirm(result.prompt.metadata.name))
            result.updated == 0 -> notices.post(Notice.UpToDate(bundle.name))
        }
    }

    /** Applies an offered bundle; [Notice.SignerToConfirm] asks to confirm the signer of the staged result. */
    fun update(offer: BundleOffer): Job = scope.launch {
        val staged = notices.attempt { bundles.update(offer) } ?: return@launch
        notices.post(Notice.SignerToConfirm(staged.metadata.name))
    }
}
