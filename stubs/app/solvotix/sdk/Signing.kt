// Stand-in for the native engine's signing-key handling: PKCS#12 import and export with java.security, and the
// certificate's SHA-256 fingerprint.
package app.solvotix.sdk

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.KeyFactory
import java.security.KeyStore
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateFactory
import java.security.spec.PKCS8EncodedKeySpec

/** The first key entry of a PKCS#12 keystore: the PKCS#8 key and the DER certificate. */
internal fun importKey(keystore: ByteArray, password: String): SigningKeyMaterial {
    val store = KeyStore.getInstance("PKCS12")
    try {
        store.load(ByteArrayInputStream(keystore), password.toCharArray())
    } catch (e: IOException) {
        if (e.cause is UnrecoverableKeyException) throw SdkError(Problem.KeystoreLocked, "Wrong keystore password")
        throw SdkError(Problem.Other, "Not a PKCS#12 keystore: ${e.message}")
    }
    val alias = store.aliases().toList().firstOrNull(store::isKeyEntry)
        ?: throw SdkError(Problem.KeystoreEmpty, "The keystore holds no key")
    val key = try {
        store.getKey(alias, password.toCharArray())
    } catch (e: UnrecoverableKeyException) {
        throw SdkError(Problem.KeystoreLocked, "Wrong key password")
    }
    if (key !is PrivateKey || key.algorithm !in setOf("RSA", "EC")) {
        throw SdkError(Problem.UnsupportedSigningKey, "Unsupported key: ${key.algorithm}")
    }
    return SigningKeyMaterial(key.encoded, store.getCertificate(alias).encoded)
}

internal fun exportKey(material: SigningKeyMaterial, password: String): ByteArray {
    val spec = PKCS8EncodedKeySpec(material.key)
    val key = listOf("RSA", "EC").firstNotNullOfOrNull { runCatching { KeyFactory.getInstance(it).generatePrivate(spec) }.getOrNull() }
        ?: throw SdkError(Problem.UnsupportedSigningKey, "The key is neither RSA nor EC")
    val cert = CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(material.cert))
    val store = KeyStore.getInstance("PKCS12").apply { load(null, null) }
    store.setKeyEntry("key", key, password.toCharArray(), arrayOf(cert))
    return ByteArrayOutputStream().also { store.store(it, password.toCharArray()) }.toByteArray()
}

/** SHA-256 of the DER certificate, as upper-case hex pairs split by colons. */
internal fun certificateSha256(certificate: ByteArray): String =
    MessageDigest.getInstance("SHA-256").digest(certificate).joinToString(":") { "%02X".format(it) }
