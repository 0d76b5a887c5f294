package app.solvotix.manager.data

/** A reason the manager must ask the user about a bundle before installing it. */
sealed interface TrustPrompt {
    /** Signed, but by a key the device hasn't seen. */
    data object UnknownSigner : TrustPrompt

    /** The signing key changed from [previous]. */
    data class ChangedSigner(val previous: String) : TrustPrompt

    /**
     * Holds no key, unlike ChangedSigner, so all instances compare equal.
     */
    data object NewApiSigner : TrustPrompt
}
