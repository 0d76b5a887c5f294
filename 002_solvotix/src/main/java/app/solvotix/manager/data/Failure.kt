package app.solvotix.manager.data

import app.solvotix.manager.platform.InstallFailure

/**
 * A failure that stops a step. [detail], when present, is also the exception message.
 */
sealed class Failure(val detail: String? = null) : Exception(detail) {

    /**
     * These subclasses keep their subject in a property, not the message, so their exception
     * message is always null.
     */
    class NoPatchSourceFound(val url: String) : Failure()
    class InvalidLink(val url: String) : Failure()
    class LinkUnreachable(val host: String) : Failure()
    class HumanCheckRequired(val url: String) : Failure()
    class NoStableRelease(val publisher: String) : Failure()
    class ReleaseUnavailable(val publisher: String) : Failure()
    class SourceMissing : Failure()
    class NoPackageName : Failure()
    class NoFittingBuild : Failure()
    class NotABundle(val url: String) : Failure()
    class OutputMissing : Failure()

    /** Installation failed for [reason], with an optional [detail]. */
    class InstallFailed(val reason: InstallFailure, detail: String?) : Failure(detail)

    /** The download was not the [expected] one. */
    class WrongDownload(val expected: String) : Failure()

    /**
     * The detail is required here, so this exception's message is never null.
     */
    class RootCommandFailed(detail: String) : Failure(detail)

    /** [packageName] is not installed on this device. */
    class NotInstalled(val packageName: String) : Failure()

    /**
     * When detail is null the exception message is null too, so readers must not rely on it.
     */
    class ConnectionLost(detail: String?) : Failure(detail)

    class Interrupted : Failure()

    class UpdateUnsupported(val app: String) : Failure()
    class UpdateNotInstalled(val app: String) : Failure()

    class UpdateRenames(val app: String, val packageName: String) : Failure()

    /** Carries the names of the [patches] the update of [app] would lose. */
    class UpdateLosesPatches(val app: String, val patches: List<String>) : Failure()

    class OfficialSignerChanged : Failure()

    class NotSignedByPublisher(val bundle: String) : Failure()

    class OriginalNotInstalled(detail: String) : Failure(detail)
    class OriginalSignedDifferently : Failure()
    class MountFailed(val app: String) : Failure()

    /**
     * The message is passed on as detail, so it becomes the exception message.
     */
    class DownloadRefused(message: String) : Failure(message)
}
