package app.solvotix.patch

import app.solvotix.patch.native_.optionListPathContents
import app.solvotix.patch.native_.optionReadPathFile

class OptionPath(val path: String, private val key: String) {
    /**
     * A null result from the native call becomes an empty list.
     */
    fun listContents(): List<String> = optionListPathContents(key) ?: emptyList()

    /** Reads a file inside this path option by its relative path. */
    fun readFile(relativePath: String): ByteArray? = optionReadPathFile(key, relativePath)

    /**
     * This returns the path, not the key.
     */
    override fun toString(): String = path
}
