package app.solvotix.manager.ui

import androidx.compose.runtime.Composable
import app.solvotix.manager.Notice
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.notice_copied
import app.solvotix.manager.resources.notice_saved
import app.solvotix.manager.resources.notice_signer
import app.solvotix.manager.resources.notice_sync_failed
import app.solvotix.manager.resources.notice_sync_failed_one
import app.solvotix.manager.resources.notice_up_to_date
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/** The line a notice shows. A single failed source is named; several are counted. */
@Composable
internal fun Notice.text(): String = when (this) {
    is Notice.SignerToConfirm -> stringResource(Res.string.notice_signer)
    is Notice.SyncFailed -> failures.singleOrNull()?.let { stringResource(Res.string.notice_sync_failed_one, it.bundle) }
        ?: pluralStringResource(Res.plurals.notice_sync_failed, failures.size, failures.size)
    is Notice.UpToDate -> stringResource(Res.string.notice_up_to_date)
    is Notice.Saved -> stringResource(Res.string.notice_saved)
    is Notice.Copied -> stringResource(Res.string.notice_copied)
    is Notice.Error -> describe(error)
}
