/*
 * Turns an icon file path into a Compose painter, sharing decoded icons through an LRU cache of up
 * to 96 entries. A cache hit returns at once. A miss reads the file on the IO dispatcher, decodes
 * it with Skia and caches it, returning null until that is done.
 */
package app.solvotix.manager.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toComposeImageBitmap
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.skia.Image

private const val MaxCachedIcons = 96

// Access-ordered map, so the least recently used icon is dropped once the limit is passed.
private val iconCache = object : LinkedHashMap<String, BitmapPainter>(16, 0.75f, true) {
    // Runs after each insert, so adding a 97th entry drops the least recently used one.
    override fun removeEldestEntry(
        eldest: MutableMap.MutableEntry<String, BitmapPainter>,
    ): Boolean = size > MaxCachedIcons
}

/**
 * The read is also locked, because a get on an access-ordered map reorders it.
 */
private fun cachedIcon(key: String): BitmapPainter? = synchronized(iconCache) { iconCache[key] }

@Composable
internal fun rememberAppIcon(packageName: String, iconPath: String?): Painter? {
    val key = iconPath ?: return null
    cachedIcon(key)?.let { return it }
    // Loading restarts when the path changes, and a missing file leaves the painter null.
    val painter by produceState<Painter?>(initialValue = null, key) {
        val bytes = withContext(Dispatchers.IO) {
            val file = File(key)
            if (file.exists()) file.readBytes() else null
        }
        value = bytes?.let {
            val painter = BitmapPainter(Image.makeFromEncoded(it).toComposeImageBitmap())
            synchronized(iconCache) { iconCache[key] = painter }
            painter
        }
    }
    return painter
}
