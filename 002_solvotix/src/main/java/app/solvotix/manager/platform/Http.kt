/*
 * Plain HTTP GET helpers on one shared `OkHttpClient`: fetch a body as text, or stream it into a
 * file while reporting progress. Both go through `get`, which turns any non-2xx status into an
 * `IOException` and closes that response first. Blocking work runs on the IO dispatcher.
 */
package app.solvotix.manager.platform

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.path
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/** How far a download is: [done] bytes of [total], when the server told the size. */
data class Transfer(val done: Long, val total: Long?) {
    /** The share done, or null while the size is unknown. */
    val fraction: Float?
        get() = total?.takeIf { it > 0 }?.let { (done.toFloat() / it).coerceIn(0f, 1f) }
}

/**
 * Used by both helpers here, and separate from the client in `Downloader`.
 */
private val client = OkHttpClient()

/**
 * Returns only successful responses, and the caller must close them.
 */
private fun get(url: String, headers: Map<String, String> = emptyMap()): Response {
    val request = Request.Builder().url(url)
    headers.forEach { (name, value) -> request.header(name, value) }
    val response = client.newCall(request.build()).execute()
    // The failed response is closed here because the caller never receives it.
    if (!response.isSuccessful) {
        response.close()
        throw IOException("HTTP ${response.code} for $url")
    }
    return response
}

/** The body of `GET url` as text; a status other than 2xx throws [IOException]. */
suspend fun httpGetText(url: String): String = withContext(Dispatchers.IO) {
    get(url).use { it.body.string() }
}

/** Writes the body of `GET url`, sent with [headers], to [file], reporting progress to [onProgress]. */
suspend fun httpDownload(
    url: String,
    file: PlatformFile,
    headers: Map<String, String> = emptyMap(),
    onProgress: (Transfer) -> Unit = {},
) =
    withContext(Dispatchers.IO) {
        get(url, headers).use { response ->
            val total = response.body.contentLength().takeIf { it >= 0 }
            // A negative `contentLength` means the size is unknown, so `total` is null and
            // `fraction` stays null.
            var done = 0L
            // A first report of zero bytes goes out before any data is read.
            onProgress(Transfer(done, total))
            // The target file is created or truncated, so a failed download leaves a partial file.
            val target = File(file.path)
            target.parentFile?.mkdirs()
            response.body.byteStream().use { input ->
                target.outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    // Copies the body in chunks of up to 64 KiB.
                    while (true) {
                        // Checks for cancellation before each chunk, so a cancelled coroutine
                        // stops between chunks.
                        ensureActive()
                        val read = input.read(buffer)
                        // `read` returns -1 at the end of the stream.
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        // Progress is reported after every chunk; for example, a 100 KiB body
                        // gives reports at 0, 64 and 100 KiB.
                        done += read
                        onProgress(Transfer(done, total))
                    }
                }
            }
        }
    }
