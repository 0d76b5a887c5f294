package app.solvotix.sdk

/**
 * A surrogate pair takes four bytes over two units, so it stays within the bound.
 */
internal object Utf8Codec {
    // Worst case of three UTF-8 bytes per UTF-16 unit.
    fun maxBytes(value: String): Int = value.length * 3
}
