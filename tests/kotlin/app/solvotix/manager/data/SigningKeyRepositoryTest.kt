/*
 * Imports a PKCS#12 keystore from test resources into a key folder. It checks that the key
 * survives across repository instances, exports under a new password, resets, and imports back
 * with the same fingerprint. A wrong password must fail with KeystoreLocked and leave the key in
 * place.
 */
package app.solvotix.manager.data

import app.solvotix.sdk.Problem
import app.solvotix.sdk.SdkError
import io.github.vinceglb.filekit.PlatformFile
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlinx.coroutines.runBlocking

class SigningKeyRepositoryTest {
    private val folder = PlatformFile(Files.createTempDirectory("signing").toFile())
    private val keystore = javaClass.getResource("/sdk/key.p12")!!.readBytes()

    @Test
    fun keyIsImportedExportedAndReset(): Unit = runBlocking {
        val keys = SigningKeyRepository(folder)
        // A fresh folder has no key, so info starts null.
        assertNull(keys.info.value)

        keys.import(keystore, "secret123")
        val fingerprint = assertNotNull(keys.info.value).fingerprint
        assertNotNull(keys.identity())
        // The key outlives the repository, and an exported copy imports back as the same key.
        val exported = SigningKeyRepository(folder).export("other")
        keys.reset()
        assertNull(keys.info.value)
        // Reset removes the key from disk too, since a new repository over the folder finds none.
        assertNull(SigningKeyRepository(folder).info.value)

        keys.import(exported, "other")
        assertEquals(fingerprint, SigningKeyRepository(folder).info.value?.fingerprint)
    }

    @Test
    fun wrongPasswordKeepsTheKey(): Unit = runBlocking {
        val keys = SigningKeyRepository(folder)
        keys.import(keystore, "secret123")
        val error = assertFailsWith<SdkError> { keys.import(keystore, "wrong") }
        // The failed import keeps the earlier key.
        assertEquals(Problem.KeystoreLocked, error.problem)
        assertNotNull(keys.info.value)
    }
}
