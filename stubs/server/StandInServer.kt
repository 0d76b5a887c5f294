// Stand-in for the program's server (Settings → Advanced → server address), which cannot be had
// here. It listens on the loopback address only and answers every call the program makes, each
// computed from the request and a data folder that a user fills:
//
//   announcements.json              the announcements feed (`/v1/announcements`)
//   patches/*.solvotix              the official patch source: its releases (`/patches.json`)
//   patches/<bundle>.md             release notes of one release
//   community/<slug>/*.solvotix     a community source (`/v1/community`, `/community/<slug>/patches.json`)
//   community/<slug>/README.md      its readme (`/v1/community/<slug>`)
//   community/<slug>/source.json    optional {"repository", "homepage", "listed"}
//   manager/v<version>/<installer>  a manager release (`/manager.json`); notes.md holds its notes
//   apks/*.apk                      app builds; .apks/.apkm/.xapk files are split bundles
//   apks/<build file>.check         this build's source page asks for the human check first
//
// App names, icons, versions and builds are read from the APKs, and patch sources from their bundles,
// through the sdk. Any other GET path names a file in the folder.
//
// Start: mvn -q -o exec:java -Dexec.mainClass=app.solvotix.server.StandInServerKt -Dexec.args="<port> <folder>"
package app.solvotix.server

import app.solvotix.manager.data.AppBuilds
import app.solvotix.manager.data.AppInfo
import app.solvotix.manager.data.AppInfos
import app.solvotix.manager.data.Ask
import app.solvotix.manager.data.Build
import app.solvotix.manager.data.BuildContainer
import app.solvotix.manager.data.CommunityBundle
import app.solvotix.manager.data.CommunityDetail
import app.solvotix.manager.data.DeviceQuery
import app.solvotix.manager.data.DownloadTarget
import app.solvotix.manager.data.Fetch
import app.solvotix.manager.data.Fit
import app.solvotix.manager.data.ServiceError
import app.solvotix.manager.data.SourceApp
import app.solvotix.manager.data.SourceBuild
import app.solvotix.manager.data.apiJson
import app.solvotix.manager.data.isNewerVersion
import app.solvotix.manager.platform.DesktopApkPresentationReader
import app.solvotix.manager.platform.DeviceProfile
import app.solvotix.manager.sdk.SolvotixSdk
import app.solvotix.manager.sdk.openApkArchive
import app.solvotix.sdk.BundleMetadata
import app.solvotix.sdk.InspectRequest
import app.solvotix.sdk.Trust

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** Arguments: the port (0 picks a free one) and the data folder. */
fun main(args: Array<String>) {
    val server = StandInServer(File(args.getOrElse(1) { "server-data" }), args.getOrElse(0) { "8080" }.toInt())
    println("Serving ${server.folder.absolutePath} at ${server.url}")
}

class StandInServer(val folder: File, port: Int = 0) : AutoCloseable {
    private val pool = Executors.newFixedThreadPool(4)
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        executor = pool
        createContext("/") { exchange ->
            try {
                answer(exchange)
            } catch (error: Exception) {
                exchange.refuse(500, error.toString())
            } finally {
                exchange.close()
            }
        }
        start()
    }

    /** The address to enter as the program's server. */
    val url: String = http.address.let { "http://${it.hostString.let { h -> if (':' in h) "[$h]" else h }}:${it.port}" }

    /** Open downloads: ticket → the address of the source page the program was asked to fetch. */
    private val tickets = ConcurrentHashMap<String, String>()

    /** Cookies handed out by passed human checks. */
    private val passed = ConcurrentHashMap.newKeySet<String>()

    override fun close() {
        http.stop(0)
        pool.shutdown()
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.split('/').filter { it.isNotEmpty() }.map { URLDecoder.decode(it, Charsets.UTF_8) }
        val post = exchange.requestMethod == "POST"
        val body = if (post) exchange.requestBody.readBytes().decodeToString() else ""
        when {
            path == listOf("v1", "announcements") -> exchange.send(200, file("announcements.json").takeIf { it.isFile }?.readText() ?: "[]")
            path == listOf("v1", "community") -> exchange.json(communitySources().map { community(it) })
            path.size == 3 && path.take(2) == listOf("v1", "community") ->
                communitySources().find { it.name == path[2] }?.let { exchange.json(CommunityDetail(File(it, "README.md").takeIf(File::isFile)?.readText())) }
                    ?: exchange.refuse(404, "No community source ${path[2]}")
            path == listOf("patches.json") -> exchange.send(200, index(file("patches")).toString())
            path.size == 3 && path[0] == "community" && path[2] == "patches.json" ->
                file("community/${path[1]}").takeIf { it.isDirectory }?.let { exchange.send(200, index(it).toString()) }
                    ?: exchange.refuse(404, "No community source ${path[1]}")
            path == listOf("manager.json") -> exchange.send(200, managerReleases().toString())
            path == listOf("v1", "apps") && post -> exchange.json(apps(apiJson.decodeFromString<List<String>>(body)))
            path.size == 3 && path.take(2) == listOf("v1", "icons") -> icon(path[2])?.let { exchange.send(200, it) } ?: exchange.refuse(404, "No icon")
            path.size == 4 && path[0] == "v1" && path[1] == "apps" && path[3] == "builds" && post -> builds(exchange, path[2], body)
            path == listOf("v1", "download") && post -> download(exchange, apiJson.decodeFromString(body))
            path == listOf("v1", "download", "ask") && post -> ask(exchange, apiJson.decodeFromString(body))
            path.size == 3 && path[0] == "source" && !post -> sourcePage(exchange, path[1], path[2])
            path == listOf("source", "check") && post -> passCheck(exchange, body)
            else -> file(path.joinToString("/")).takeIf { it.isFile && it.canonicalPath.startsWith(folder.canonicalPath) }
                ?.let { exchange.send(200, it.readBytes()) } ?: exchange.refuse(404, "Not found")
        }
    }

    private fun file(path: String) = File(folder, path)

    // Patch sources: a folder of bundles, read through the sdk.

    private class Release(val file: File, val metadata: BundleMetadata, val patches: Int)

    private fun releases(source: File): List<Release> =
        (source.listFiles { f -> f.name.endsWith(".solvotix") } ?: emptyArray())
            .map { bundle ->
                val inspected = runBlocking { SolvotixSdk.inspect(InspectRequest(listOf(bundle.absolutePath), Trust(emptyList()))) }
                Release(bundle, inspected.bundles.single(), inspected.patches.size)
            }
            .sortedWith(compareBy(NewestFirst) { it.metadata.version })

    /** The index of a source folder, newest release first. */
    private fun index(source: File): JsonObject {
        val releases = releases(source)
        val publisher = releases.firstOrNull()?.metadata
        return buildJsonObject {
            put("bundle", buildJsonObject {
                put("name", publisher?.name ?: source.name)
                put("author", publisher?.author ?: "")
                put("description", publisher?.description ?: "")
                put("public_key", publisher?.publicKey)
            })
            put("releases", buildJsonArray {
                releases.forEach { release ->
                    add(
                        release(
                            release.metadata.version,
                            release.file,
                            File(release.file.path.removeSuffix(".solvotix") + ".md"),
                        ),
                    )
                }
            })
        }
    }

    private fun release(version: String, file: File, notes: File) = buildJsonObject {
        put("version", version)
        put("created_at", Instant.ofEpochMilli(file.lastModified()).toString())
        put("description", notes.takeIf { it.isFile }?.readText() ?: "")
        put("download_url", "$url/" + file.relativeTo(folder).invariantSeparatorsPath.split('/').joinToString("/") { encode(it) })
        put("prerelease", '-' in version)
    }

    private fun communitySources(): List<File> =
        file("community").listFiles { f -> f.isDirectory }?.sortedBy { it.name } ?: emptyList()

    private fun community(source: File): CommunityBundle {
        // The newest stable release, as the program adds it; a source of prereleases only shows its newest.
        val latest = releases(source).let { all -> all.firstOrNull { '-' !in it.metadata.version } ?: all.firstOrNull() }
        val about = File(source, "source.json").takeIf { it.isFile }?.let { apiJson.parseToJsonElement(it.readText()).jsonObject }
        val indexUrl = "$url/community/${encode(source.name)}/patches.json"
        return CommunityBundle(
            slug = source.name,
            name = latest?.metadata?.name ?: source.name,
            author = latest?.metadata?.author ?: "",
            description = latest?.metadata?.description ?: "",
            publicKey = latest?.metadata?.publicKey ?: "",
            repository = about?.get("repository")?.jsonPrimitive?.content ?: indexUrl,
            homepage = about?.get("homepage")?.jsonPrimitive?.content,
            indexUrl = indexUrl,
            version = latest?.metadata?.version ?: "",
            patches = latest?.patches ?: 0,
            listed = about?.get("listed")?.jsonPrimitive?.content?.toBoolean() ?: true,
        )
    }

    /** Manager releases, newest first: one folder each, holding the installer and its notes. */
    private fun managerReleases() = buildJsonObject {
        val releases = file("manager").listFiles { f -> f.isDirectory && f.name.startsWith("v") } ?: emptyArray()
        put("releases", JsonArray(
            releases.sortedWith(compareBy(NewestFirst) { it.name.drop(1) }).mapNotNull { dir ->
                val installer = dir.listFiles { f -> f.isFile && f.name != "notes.md" }?.firstOrNull() ?: return@mapNotNull null
                release(dir.name.drop(1), installer, File(dir, "notes.md"))
            },
        ))
    }

    // App builds: the APKs in apks/, read through the sdk.

    private class ApkBuild(val file: File, val packageName: String, val label: String?, val build: Build, val versionCode: Int)

    /** What each APK file held when it was last read, by path and modification time. */
    private val read = ConcurrentHashMap<Pair<String, Long>, List<ApkBuild>>()

    private fun apkBuilds(): List<ApkBuild> =
        (file("apks").listFiles { f -> f.extension in ApkExtensions } ?: emptyArray()).sortedBy { it.name }.flatMap { file ->
            read.getOrPut(file.path to file.lastModified()) { listOfNotNull(readApk(file)) }
        }

    private fun readApk(file: File): ApkBuild? =
        openApkArchive(file.absolutePath).use { archive ->
            val identity = archive.metadata.identity
            val container = if (file.extension == "apk") BuildContainer.Apk else BuildContainer.Bundle
            ApkBuild(
                file,
                identity.packageName ?: return null,
                archive.metadata.applicationLabel,
                Build(file.name, identity.versionName ?: "", container),
                identity.versionCode ?: 0,
            )
        }

    private fun apps(packageNames: List<String>): AppInfos {
        val builds = apkBuilds().groupBy { it.packageName }
        return AppInfos(
            packageNames.mapNotNull { packageName ->
                val newest = builds[packageName]?.maxBy { it.versionCode } ?: return@mapNotNull null
                packageName to AppInfo(newest.label ?: packageName, "$url/v1/icons/${encode(packageName)}")
            }.toMap(),
        )
    }

    private fun icon(packageName: String): ByteArray? {
        val newest = apkBuilds().filter { it.packageName == packageName }.maxByOrNull { it.versionCode } ?: return null
        return openApkArchive(newest.file.absolutePath).use { DesktopApkPresentationReader.read(it).icon }
    }

    /** The builds of one app; for a device, the best is the newest that runs on it. */
    private fun builds(exchange: HttpExchange, packageName: String, body: String) {
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), Charsets.UTF_8) }
        val all = apkBuilds().filter { it.packageName == packageName }
        if (all.isEmpty()) return exchange.refuse(404, "No builds of $packageName")
        val builds = all.filter { query["version"] == null || it.build.versionName == query["version"] }
        val device = apiJson.decodeFromString<DeviceQuery?>(body)?.let { DeviceProfile("", it.abis, it.sdk, it.densityDpi) }
        val fitting = if (query["fit"] == Fit.Device.name.lowercase()) builds.filter { it.build.runsOn(device) } else builds
        val best = fitting.maxByOrNull { it.versionCode }
        exchange.json(AppBuilds(SourceApp(all.first().label ?: packageName), builds.map { it.build }, best?.build?.id))
    }

    /** A download starts at the build's source page, which the program fetches with its own session. */
    private fun download(exchange: HttpExchange, wanted: SourceBuild) {
        val build = apkBuilds().find { it.packageName == wanted.source && it.build.id == wanted.id }
            ?: return exchange.refuse(404, "No build ${wanted.id} of ${wanted.source}")
        val ticket = UUID.randomUUID().toString()
        val page = "$url/source/${encode(build.packageName)}/${encode(build.build.id)}"
        tickets[ticket] = page
        exchange.json(Fetch(ticket, mapOf("source" to page)), 202)
    }

    /** Reads the download link off the source page the program sent back. */
    private fun ask(exchange: HttpExchange, ask: Ask) {
        val source = tickets.remove(ask.ticket) ?: return exchange.refuse(404, "Unknown ticket")
        val page = ask.responses.find { it.id == "source" }?.takeIf { it.status == 200 }
            ?: return exchange.refuse(422, "The source page did not load")
        val link = Regex("href=\"([^\"]+)\"").find(page.body)?.groupValues?.get(1)
            ?: return exchange.refuse(422, "The source page names no download")
        exchange.json(DownloadTarget(url + link, mapOf("Referer" to source)))
    }

    /** The source page of a build: its download link, or the human check while it is marked and unpassed. */
    private fun sourcePage(exchange: HttpExchange, packageName: String, id: String) {
        val build = apkBuilds().find { it.packageName == packageName && it.build.id == id }
            ?: return exchange.refuse(404, "No build $id of $packageName")
        val cookie = exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }
            .map { it.trim() }.find { it.startsWith("check=") }?.removePrefix("check=") ?: ""
        if (File(build.file.path + ".check").isFile && cookie !in passed) {
            val page = exchange.requestURI.rawPath
            return exchange.send(
                403,
                "<html><body><p>Confirm that you are human to download ${build.build.id}.</p>" +
                    "<form method=\"post\" action=\"/source/check\"><input type=\"hidden\" name=\"page\" value=\"$page\">" +
                    "<input type=\"submit\" value=\"I am human\"></form></body></html>",
                "text/html",
            )
        }
        exchange.send(200, "<html><body><a href=\"/apks/${encode(build.file.name)}\">${build.build.id}</a></body></html>", "text/html")
    }

    private fun passCheck(exchange: HttpExchange, form: String) {
        val page = form.split('&').map { it.split('=', limit = 2) }.find { it[0] == "page" }
            ?.let { URLDecoder.decode(it.getOrElse(1) { "" }, Charsets.UTF_8) } ?: "/"
        val token = UUID.randomUUID().toString()
        passed += token
        exchange.responseHeaders.add("Set-Cookie", "check=$token; Path=/")
        exchange.responseHeaders.add("Location", page)
        exchange.sendResponseHeaders(303, -1)
    }

    private inline fun <reified T> HttpExchange.json(value: T, status: Int = 200) = send(status, apiJson.encodeToString(value))

    private fun HttpExchange.refuse(status: Int, error: String) = json(ServiceError(error), status)

    private fun HttpExchange.send(status: Int, text: String, type: String = "application/json") {
        responseHeaders.add("Content-Type", "$type; charset=utf-8")
        send(status, text.encodeToByteArray())
    }

    private fun HttpExchange.send(status: Int, bytes: ByteArray) {
        sendResponseHeaders(status, bytes.size.toLong().takeIf { it > 0 } ?: -1)
        responseBody.write(bytes)
    }

    private companion object {
        val ApkExtensions = setOf("apk", "apks", "apkm", "xapk")

        fun encode(segment: String): String = URLEncoder.encode(segment, Charsets.UTF_8).replace("+", "%20")

        /** Newest version first. */
        val NewestFirst = Comparator<String> { a, b -> if (isNewerVersion(a, b)) -1 else if (isNewerVersion(b, a)) 1 else 0 }
    }
}
