package app.solvotix.manager.platform

/** A signing key and its certificate. */
class SigningMaterial(
    /** PKCS#8-encoded private key. */
    val privateKeyPkcs8: ByteArray,
    /** DER-encoded certificate. */
    val certificateDer: ByteArray,
)
