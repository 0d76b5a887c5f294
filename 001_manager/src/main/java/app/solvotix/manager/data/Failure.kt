/*
 * Defines a closed set of data-layer failures, each an Exception whose message is its optional
 * detail, with fields holding what a message to the user must mention.
 */
package app.solvotix.manager.data

import app.solvotix.manager.platform.InstallFailure

/**
 * What went wrong, as reported by the data layer, with any detail a message has to be
 * built around.
 */
sealed class Failure(val detail: String? = null) : Exception(detail) {
    /**
     * Cases built with no argument leave detail null, so their Exception message is null and only
     * their own fields carry context.
     */
    class NoFittingBuild : Failure()
    class ReleaseUnavailable(val publisher: String) : Failure()
    class NoStableRelease(val publisher: String) : Failure()
    class NoPatchSourceFound(val url: String) : Failure()
    class NotABundle(val url: String) : Failure()
    class NoPackageName : Failure()
    class NotSignedByPublisher(val bundle: String) : Failure()
    class Interrupted : Failure()
    class InvalidLink(val url: String) : Failure()
    class LinkUnreachable(val host: String) : Failure()
    class HumanCheckRequired(val url: String) : Failure()
    class WrongDownload(val expected: String) : Failure()
    /**
     * The given message becomes both detail and the Exception message.
     */
    class DownloadRefused(message: String) : Failure(message)
    class SourceMissing : Failure()
    class OutputMissing : Failure()
    class KeystoreLocked : Failure()
    class KeystoreEmpty : Failure()
    class UnsupportedKey : Failure()

    /**
     * Pairs an InstallFailure reason with a detail that may be null.
     */
    class InstallFailed(val reason: InstallFailure, detail: String?) : Failure(detail)

    class NotInstalled(val packageName: String) : Failure()
    class OriginalNotInstalled(detail: String) : Failure(detail)
    class RootCommandFailed(detail: String) : Failure(detail)
    class OriginalSignedDifferently : Failure()
    class MountFailed(val app: String) : Failure()
    class ConnectionLost(detail: String?) : Failure(detail)
    class OfficialSignerChanged : Failure()
    class InstalledVersionDiffers(val app: String) : Failure()
}
