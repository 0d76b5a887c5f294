package app.solvotix.manager.data

/** A signing key's certificate fingerprint. */
data class SigningKeyInfo(val fingerprint: String)
