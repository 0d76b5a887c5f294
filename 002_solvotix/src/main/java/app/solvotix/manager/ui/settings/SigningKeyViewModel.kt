/*
 * Exports the signing key to a password-protected keystore file and imports one back. Importing
 * takes two steps: pickKeystore stores the picked file in importing, and then import or
 * cancelImport clears it, with import handing the file's bytes and the password to the key store.
 * File reads and writes run on the IO dispatcher. Failures go through notices.attempt, and a
 * completed export posts a Saved notice.
 */
package app.solvotix.manager.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.solvotix.manager.AppGraph
import app.solvotix.manager.Notice
import app.solvotix.manager.data.SigningKeyInfo
import app.solvotix.manager.data.readBytes
import app.solvotix.manager.data.writeBytes
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.openFilePicker
import io.github.vinceglb.filekit.dialogs.openFileSaver
import io.github.vinceglb.filekit.name
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The signing key: its fingerprint, and its export to and import from a password-protected
 * PKCS #12 keystore. A picked keystore waits in [importing] until its password is given.
 */
class SigningKeyViewModel(private val graph: AppGraph) : ViewModel() {
    val key: StateFlow<SigningKeyInfo?> = graph.signingKeys.info

    private val picked = MutableStateFlow<PlatformFile?>(null)

    /** The keystore that waits for its password. */
    val importing: StateFlow<PlatformFile?> = picked.asStateFlow()

    /** Writes the key, protected by [password], to a file the user picks. */
    fun export(password: String) {
        viewModelScope.launch {
            graph.notices.attempt {
                // A cancelled save dialog returns from attempt only. No key is exported and no
                // notice is posted.
                val target = FileKit.openFileSaver(suggestedName = "solvotix-signing", extension = "p12") ?: return@attempt
                val bytes = graph.signingKeys.export(password)
                // The file write runs on the IO dispatcher, off the caller's thread.
                withContext(Dispatchers.IO) { target.writeBytes(bytes) }
                graph.notices.post(Notice.Saved(target.name))
            }
        }
    }

    fun pickKeystore() {
        viewModelScope.launch {
            // The elvis operator returns before the assignment, so a cancelled picker leaves any
            // earlier pick in place.
            picked.value = FileKit.openFilePicker(type = FileKitType.File(listOf("p12", "pfx"))) ?: return@launch
        }
    }

    /** Replaces the key with the one in the picked keystore; a wrong password is posted as a failure. */
    fun import(password: String) {
        // Without a picked keystore, nothing happens.
        val keystore = picked.value ?: return
        // The pick is cleared before the launch, so the password prompt closes at once, and a
        // second call finds nothing to import.
        picked.value = null
        viewModelScope.launch {
            graph.notices.attempt {
                // The bytes are read on the IO dispatcher, then passed to import together with the
                // password.
                graph.signingKeys.import(withContext(Dispatchers.IO) { keystore.readBytes() }, password)
            }
        }
    }

    fun cancelImport() {
        picked.value = null
    }

    /** Drops the key; a new one is made for the next build. */
    fun reset() {
        // A failing reset is passed through notices.attempt like the other key actions.
        viewModelScope.launch { graph.notices.attempt { graph.signingKeys.reset() } }
    }
}
