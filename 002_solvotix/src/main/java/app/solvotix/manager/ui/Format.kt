/*
 * Turns app values into display text for Compose, drawing errors, versions, sizes, progress and
 * action labels from string resources. describe maps each Failure and three SdkError problems to a
 * message; its when takes the first match, so UnknownHostException, ConnectException and
 * SocketTimeoutException must stay above IOException, which they extend, or they would read as
 * file errors. Anything unmatched gets the unknown message with the throwable's message, or its
 * class name when there is none. versionLabel strips one leading v before adding its own, so 1.2
 * and v1.2 both read v1.2. fingerprint keeps the first 2 × bytes hex characters, so a1b2c3 becomes
 * A1:B2:C3.
 */
package app.solvotix.manager.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

import app.solvotix.manager.data.Failure
import app.solvotix.manager.platform.ArtifactAction
import app.solvotix.manager.platform.Transfer
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.artifact_install
import app.solvotix.manager.resources.artifact_install_anyway
import app.solvotix.manager.resources.artifact_installing
import app.solvotix.manager.resources.artifact_reveal
import app.solvotix.manager.resources.artifact_save
import app.solvotix.manager.resources.artifact_share
import app.solvotix.manager.resources.downloading
import app.solvotix.manager.resources.downloading_of
import app.solvotix.manager.resources.error_connection
import app.solvotix.manager.resources.error_file
import app.solvotix.manager.resources.error_http
import app.solvotix.manager.resources.error_human_check
import app.solvotix.manager.resources.error_install_failed
import app.solvotix.manager.resources.error_install_failed_detail
import app.solvotix.manager.resources.error_interrupted
import app.solvotix.manager.resources.error_invalid_link
import app.solvotix.manager.resources.error_keystore_empty
import app.solvotix.manager.resources.error_keystore_locked
import app.solvotix.manager.resources.error_link_unreachable
import app.solvotix.manager.resources.error_mount_failed
import app.solvotix.manager.resources.error_no_fitting_build
import app.solvotix.manager.resources.error_no_package_name
import app.solvotix.manager.resources.error_no_patch_source
import app.solvotix.manager.resources.error_no_stable_release
import app.solvotix.manager.resources.error_not_a_bundle
import app.solvotix.manager.resources.error_not_installed
import app.solvotix.manager.resources.error_not_signed_by_publisher
import app.solvotix.manager.resources.error_official_signer
import app.solvotix.manager.resources.error_original_not_installed
import app.solvotix.manager.resources.error_original_signed_differently
import app.solvotix.manager.resources.error_output_missing
import app.solvotix.manager.resources.error_release_unavailable
import app.solvotix.manager.resources.error_root_failed
import app.solvotix.manager.resources.error_source_missing
import app.solvotix.manager.resources.error_unknown
import app.solvotix.manager.resources.error_unsupported_key
import app.solvotix.manager.resources.error_wrong_download
import app.solvotix.manager.resources.size_b
import app.solvotix.manager.resources.size_gb
import app.solvotix.manager.resources.size_kb
import app.solvotix.manager.resources.size_mb
import app.solvotix.manager.resources.try_again
import app.solvotix.manager.resources.update
import app.solvotix.manager.resources.version_unknown
import app.solvotix.manager.ui.components.Icons
import app.solvotix.sdk.Problem
import app.solvotix.sdk.SdkError

import java.io.IOException
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle


import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/** What went wrong, in the user's words. */
@Composable
fun describe(error: Throwable): String = when (error) {
    is Failure.NoPatchSourceFound -> stringResource(Res.string.error_no_patch_source, error.url)
    is Failure.InvalidLink -> stringResource(Res.string.error_invalid_link, error.url)
    is Failure.LinkUnreachable -> stringResource(Res.string.error_link_unreachable, error.host)
    is Failure.HumanCheckRequired -> stringResource(Res.string.error_human_check)
    is Failure.NoStableRelease -> stringResource(Res.string.error_no_stable_release, error.publisher)
    is Failure.ReleaseUnavailable -> stringResource(Res.string.error_release_unavailable, error.publisher)
    is Failure.SourceMissing -> stringResource(Res.string.error_source_missing)
    is Failure.NoPackageName -> stringResource(Res.string.error_no_package_name)
    is Failure.NoFittingBuild -> stringResource(Res.string.error_no_fitting_build)
    is Failure.NotABundle -> stringResource(Res.string.error_not_a_bundle, error.url)
    is Failure.OutputMissing -> stringResource(Res.string.error_output_missing)
    is Failure.InstallFailed -> error.detail?.let { stringResource(Res.string.error_install_failed_detail, it) }
        ?: stringResource(Res.string.error_install_failed)
    is Failure.WrongDownload -> stringResource(Res.string.error_wrong_download, error.expected)
    is Failure.RootCommandFailed -> stringResource(Res.string.error_root_failed, error.detail.orEmpty())
    is Failure.NotInstalled -> stringResource(Res.string.error_not_installed, error.packageName)
    is Failure.ConnectionLost -> stringResource(Res.string.error_connection)
    is Failure.Interrupted -> stringResource(Res.string.error_interrupted)
    is Failure.OfficialSignerChanged -> stringResource(Res.string.error_official_signer)
    is Failure.NotSignedByPublisher -> stringResource(Res.string.error_not_signed_by_publisher, error.bundle)
    is Failure.OriginalNotInstalled -> stringResource(Res.string.error_original_not_installed, error.detail.orEmpty())
    is Failure.OriginalSignedDifferently -> stringResource(Res.string.error_original_signed_differently)
    is Failure.MountFailed -> stringResource(Res.string.error_mount_failed, error.app)
    is Failure.DownloadRefused -> stringResource(Res.string.error_http, error.detail.orEmpty())
    is SdkError if error.problem == Problem.KeystoreLocked -> stringResource(Res.string.error_keystore_locked)
    is SdkError if error.problem == Problem.KeystoreEmpty -> stringResource(Res.string.error_keystore_empty)
    is SdkError if error.problem == Problem.UnsupportedSigningKey -> stringResource(Res.string.error_unsupported_key)
    is java.net.UnknownHostException, is java.net.ConnectException, is java.net.SocketTimeoutException ->
        stringResource(Res.string.error_connection)
    is IOException -> stringResource(Res.string.error_file, error.message.orEmpty())
    else -> stringResource(Res.string.error_unknown, error.message ?: error::class.simpleName.orEmpty())
}

/** A version for display, such as "v1.2"; a missing one reads as unknown. */
@Composable
fun versionLabel(versionName: String?): String =
    versionName?.let { "v" + it.removePrefix("v") } ?: stringResource(Res.string.version_unknown)

/** A byte count in the largest unit that keeps it at or above one, with one decimal. */
@Composable
fun Long.byteSize(): String {
    // List positions match the unit counter below, from 0 for size_b up to 3 for size_gb.
    val units = listOf(Res.string.size_b, Res.string.size_kb, Res.string.size_mb, Res.string.size_gb)
    // A Double so each division keeps its fraction; the original Long is still used for the plain
    // bytes case.
    var value = toDouble()
    var unit = 0
    // Divides by 1024 until the value drops below it or the last unit is reached: 1536 gives 1.5
    // at index 1, while 5 × 1024⁴ stops at GB as 5120.0.
    while (value >= 1024 && unit < units.lastIndex) {
        value /= 1024
        unit++
    }
    // Plain bytes print the whole Long with no decimal, so 500 stays 500 and a negative count
    // skips the loop unchanged; larger units use one decimal in the default locale, so 1.5 may
    // print as 1,5.
    val number = if (unit == 0) toString() else "%.1f".format(value)
    return stringResource(units[unit], number)
}

/** How far a download has come, with its total once that is known. */
@Composable
fun downloadProgress(transfer: Transfer): String = transfer.total?.let { total ->
    stringResource(Res.string.downloading_of, transfer.done.byteSize(), total.byteSize())
} ?: stringResource(Res.string.downloading, transfer.done.byteSize())

/** The update button's label: a stopped update is tried again. */
internal fun updateAction(update: ShownUpdate): StringResource =
    if (update.error != null) Res.string.try_again else Res.string.update

/** The label of the main act on a patched APK: installing it here, or showing its file. */
@Composable
fun ArtifactAction.Kind.deliverLabel(busy: Boolean = false, leftOut: Boolean = false): String = stringResource(
    when (this) {
        // busy is checked first, so an install that is both running and left out shows the
        // installing label.
        ArtifactAction.Kind.Install -> when {
            busy -> Res.string.artifact_installing
            leftOut -> Res.string.artifact_install_anyway
            else -> Res.string.artifact_install
        }
        // Reveal has one label whatever busy and leftOut say.
        ArtifactAction.Kind.Reveal -> Res.string.artifact_reveal
    },
)

/** The label of the second act: sharing the APK, or saving a copy where there is no sharing. */
@Composable
fun ArtifactAction.Kind.shareLabel(): String = stringResource(
    when (this) {
        // There is no else branch, so the when must cover every Kind, and a new Kind will not
        // compile until each label and the icon here handle it.
        ArtifactAction.Kind.Install -> Res.string.artifact_share
        ArtifactAction.Kind.Reveal -> Res.string.artifact_save
    },
)

/**
 * A getter, so the icon is picked on each read rather than stored.
 */
val ArtifactAction.Kind.deliverIcon: ImageVector
    get() = when (this) {
        ArtifactAction.Kind.Install -> Icons.download
        ArtifactAction.Kind.Reveal -> Icons.folderOpen
    }

/**
 * A key's fingerprint: its first [bytes] bytes as colon-separated hex pairs. A key longer than
 * that is cut short.
 */
fun fingerprint(key: String, bytes: Int = 8): String =
    key.take(bytes * 2).chunked(2).joinToString(":").uppercase()

/** An ISO-8601 instant as a date in the local zone and format; other text is shown as it is. */
fun localDate(instant: String): String = runCatching {
    // A parse or format failure, such as a plain date with no time part, is caught by runCatching
    // and the input comes back as it was. The day comes from the system zone, so an instant near
    // midnight UTC can land on the day before or after.
    Instant.parse(instant).atZone(ZoneId.systemDefault()).toLocalDate()
        .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
}.getOrDefault(instant)
