package app.solvotix.manager

import app.solvotix.manager.data.SyncFailure

/** A short status message shown over every screen by [Notices]. */
sealed interface Notice {
    /** A source update was staged and waits for its signer to be confirmed. */
    data class SignerToConfirm(val name: String) : Notice

    /** Sources that could not be synced. */
    data class SyncFailed(val failures: List<SyncFailure>) : Notice

    /** A checked source had nothing newer. */
    data class UpToDate(val name: String) : Notice

    /** A file was saved under [name]. */
    data class Saved(val name: String) : Notice

    /** Text named [label] was copied to the clipboard. */
    data class Copied(val label: String) : Notice

    /** An action failed with [error]. */
    data class Error(val error: Throwable) : Notice
}
