/*
 * Talks to the configured server to look up app names, list an app's builds, and download one
 * build into a file. Every server call goes through `post`, which turns a non-2xx answer into
 * `Failure.DownloadRefused`. A download may take several rounds: while the server answers 202,
 * each requested page is fetched with the local session's user agent and cookies and sent back
 * under the server's ticket. The final body names the real URL, which is streamed to disk with the
 * same user agent.
 */
package app.solvotix.manager.data

import app.solvotix.manager.platform.DeviceProfile
import app.solvotix.manager.platform.SourceSession
import app.solvotix.manager.platform.Transfer
import app.solvotix.manager.platform.httpDownload

import io.github.vinceglb.filekit.PlatformFile

import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Client of the server's APK download protocol: app names and icons, the builds of an app, and the
 * download of one build.
 *
 * A download starts with the [SourceBuild] to fetch. The server answers with the [DownloadTarget], or
 * (status 202) with source pages for this client to fetch with its own [session]; the pages go back
 * as an [Ask] until the server names the target. A page that answers with a challenge stops the
 * download with [Failure.HumanCheckRequired]; a refusal arrives as a [ServiceError].
 */
class Downloader(
    private val settings: SettingsRepository,
    private val session: SourceSession,
) {
    /** Read on every request, so a changed server applies on the next call. */
    private val serverUrl: String
        get() = settings.settings.value.serverUrl.trimEnd('/')

    /** Names and icons of [packageNames], by package name; apps the server doesn't know are left out. */
    suspend fun apps(packageNames: Collection<String>): Map<String, AppInfo> =
        apiJson.decodeFromString<AppInfos>(post("$serverUrl/v1/apps", apiJson.encodeToString(packageNames.toList())).body).apps

    /**
     * The builds of [packageName] at [versionName] (every version when null). With [Fit.Device] the
     * server picks its best build for [device].
     */
    suspend fun builds(packageName: String, versionName: String?, fit: Fit, device: DeviceProfile?): AppBuilds {
        // With no device the query is null, so the request body is the JSON literal null.
        val query = device?.let { DeviceQuery(it.abis, it.sdk, it.densityDpi) }
        // Only the version is URL-encoded, while the package name goes into the path as given; for
        // example, `Fit.Device` gives `fit=device`.
        val url = "$serverUrl/v1/apps/$packageName/builds?fit=${fit.name.lowercase()}" +
            (versionName?.let { "&version=${URLEncoder.encode(it, Charsets.UTF_8)}" } ?: "")
        // The whole reply body is decoded as `AppBuilds`; `post` has already thrown on any non-2xx
        // status.
        return apiJson.decodeFromString(post(url, apiJson.encodeToString(query)).body)
    }

    /** Downloads [build] of [packageName] into [file], reporting each [Transfer] step. */
    suspend fun download(packageName: String, build: Build, file: PlatformFile, onProgress: (Transfer) -> Unit = {}) {
        // Asks for one build by its id; a 2xx reply other than 202 is taken as the final answer.
        var step = post("$serverUrl/v1/download", apiJson.encodeToString(SourceBuild(packageName, build.id)))
        // Each 202 round carries a fresh ticket and page list, and the loop ends on the first 2xx
        // status that isn't 202.
        while (step.code == 202) {
            val fetch = apiJson.decodeFromString<Fetch>(step.body)
            // Pages are fetched one after another in the map's order, and a challenge on any of
            // them aborts the whole download.
            val pages = fetch.pages.map { (id, url) -> page(id, url) }
            // Returns the fetched pages with the ticket from this round.
            step = post("$serverUrl/v1/download/ask", apiJson.encodeToString(Ask(fetch.ticket, pages)))
        }
        // A non-202 success body must be a `DownloadTarget`; otherwise decoding throws.
        val target = apiJson.decodeFromString<DownloadTarget>(step.body)
        // Because `+` lets the right-hand map win, a `User-Agent` in `target.headers` replaces the
        // session's own.
        httpDownload(target.url, file, mapOf("User-Agent" to session.userAgent) + target.headers, onProgress)
    }

    /** A source page as this client's session sees it. */
    private suspend fun page(id: String, url: String): Page {
        // The page is requested with the same user agent that the final download uses.
        val request = Request.Builder().url(url).header("User-Agent", session.userAgent)
        // A Cookie header is sent only when the session holds cookies for this address.
        session.cookies(url)?.let { request.header("Cookie", it) }
        // The blocking call runs on the IO dispatcher, and `use` closes the response once the
        // status and body are read.
        val (status, body) = withContext(Dispatchers.IO) {
            client.newCall(request.build()).execute().use { it.code to it.body.string() }
        }
        // Challenge pages answer 403 or 503; the check runs at the page's own address.
        if (status == 403 || status == 503) throw Failure.HumanCheckRequired(url)
        // Any other status, 404 included, goes back to the server unchanged with its body.
        return Page(id, status, body)
    }

    /** Server call; a refusal becomes [Failure.DownloadRefused] with the server's own words. */
    private suspend fun post(url: String, json: String): Reply = withContext(Dispatchers.IO) {
        // Every server call is a JSON POST, even a lookup such as `builds`.
        val request = Request.Builder().url(url).post(json.toRequestBody(JsonType)).build()
        client.newCall(request).execute().use { response: Response ->
            val body = response.body.string()
            if (!response.isSuccessful) {
                // If the error body isn't `ServiceError` JSON, the message falls back to the
                // status, for example "HTTP 500".
                val error = runCatching { apiJson.decodeFromString<ServiceError>(body).error }
                throw Failure.DownloadRefused(error.getOrDefault("HTTP ${response.code}"))
            }
            // The status is kept because the download loop tells a 202 apart from other success
            // codes.
            Reply(response.code, body)
        }
    }

    /**
     * Holds one server answer, already read, so the response can be closed before the caller sees
     * it.
     */
    private class Reply(val code: Int, val body: String)

    private companion object {
        /**
         * One client is shared by every `Downloader`; `Http.kt` has a separate client of its own.
         */
        val client = OkHttpClient()
        val JsonType = "application/json".toMediaType()
    }
}

/** The server's request for source pages: [pages] maps each page's id to its address. */
@Serializable
internal data class Fetch(val ticket: String, val pages: Map<String, String>)
