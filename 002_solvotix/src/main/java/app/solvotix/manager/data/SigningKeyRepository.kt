/*
 * Holds the signing key as two files, a PKCS#8 key and a DER certificate, and publishes its
 * fingerprint as a `StateFlow`. Import writes both files from a PKCS#12 keystore, export rebuilds
 * one from them, and reset deletes them. `identity()` hands the patcher the file paths whenever
 * the fingerprint is present.
 */
package app.solvotix.manager.data

import app.solvotix.sdk.SigningIdentity
import app.solvotix.sdk.SigningKeyMaterial
import app.solvotix.sdk.certificateFingerprint
import app.solvotix.sdk.exportPkcs12
import app.solvotix.sdk.importPkcs12
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.absolutePath
import io.github.vinceglb.filekit.createDirectories
import io.github.vinceglb.filekit.delete
import io.github.vinceglb.filekit.div
import io.github.vinceglb.filekit.exists
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * The key the manager signs its builds with, kept in [folder] as a PKCS#8 key and a DER
 * certificate. There is none until one is imported.
 */
class SigningKeyRepository(private val folder: PlatformFile) {
    /**
     * The file names are fixed, so a new import overwrites the previous key.
     */
    private val key = folder / "key.pk8"
    private val cert = folder / "cert.der"

    /**
     * Both files must exist for the key to count; if only one exists, it is treated as no key.
     */
    private val _info = MutableStateFlow(if (cert.exists() && key.exists()) SigningKeyInfo(certificateFingerprint(cert.readBytes())) else null)

    /** The current key's fingerprint, or null when there is no key. */
    val info: StateFlow<SigningKeyInfo?> = _info.asStateFlow()

    /** What the patcher signs with, or null when there is no key. */
    fun identity(): SigningIdentity? =
        if (_info.value == null) null else SigningIdentity.Files(key.absolutePath(), cert.absolutePath())

    /** Replaces the key with the first key in a PKCS#12 [keystore] locked with [password]. */
    suspend fun import(keystore: ByteArray, password: String) = withContext(Dispatchers.IO) {
        // A wrong password or an unreadable keystore throws here, before either file is touched.
        val material = importPkcs12(keystore, password)
        // Creates the folder on first import.
        folder.createDirectories()
        // The key is written before the certificate, and if writing fails the old fingerprint
        // stays published.
        key.writeBytes(material.key)
        cert.writeBytes(material.cert)
        // The fingerprint comes from the bytes just imported, not from reading the file again.
        _info.value = SigningKeyInfo(certificateFingerprint(material.cert))
    }

    /** The key as a PKCS#12 keystore locked with [password]. */
    suspend fun export(password: String): ByteArray = withContext(Dispatchers.IO) {
        // Reads both files each time, so the export matches whatever is on disk now.
        exportPkcs12(SigningKeyMaterial(key.readBytes(), cert.readBytes()), password)
    }

    /** Deletes the key. */
    suspend fun reset() {
        // Both deletes tolerate missing files, so reset also works when there is no key.
        key.delete(mustExist = false)
        cert.delete(mustExist = false)
        // Clearing the state makes `identity()` return null from now on.
        _info.value = null
    }
}
