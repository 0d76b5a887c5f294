/*
 * Supplies the fixtures the data and server tests build on: an in-process HTTP server that answers
 * from a mutable map of path to bytes, a builder for minimal bundle archives, and settings pointed
 * at a given server URL. Tests change files between steps to publish new releases or take an index
 * away.
 */
package app.solvotix.manager.data

import com.sun.net.httpserver.HttpServer
import io.github.vinceglb.filekit.PlatformFile
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** A loopback HTTP server answering each path with the bytes in [files]; other paths get 404. */
class TestServer : AutoCloseable {
    /**
     * Written by tests and read on the server's handler thread; keys are request paths, without
     * the query.
     */
    val files = mutableMapOf<String, ByteArray>()
    /**
     * Port 0 lets the system pick a free port, which url reads back.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val body = files[exchange.requestURI.path]
            // A length of -1 tells HttpServer that the 404 has no body.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        start()
    }
    val url = "http://${server.address.address.hostAddress}:${server.address.port}"

    /**
     * stop(0) closes at once without waiting for open exchanges.
     */
    override fun close() = server.stop(0)
}

/** A `.solvotix` bundle file with one patch for `com.example`. */
fun bundleBytes(name: String, version: String, key: String): ByteArray {
    // The manifest is the archive's only entry, bundle.json; key becomes public_key, which the
    // repository tests see as the bundle id.
    val json = """{"name":"$name","author":"Tester","description":"","license":"MIT","version":"$version","engine":"1.0",""" +
        """"public_key":"$key","patches":[{"id":"theme","name":"Theme","compatibility":[{"package":"com.example","versions":[]}]}]}"""
    val out = java.io.ByteArrayOutputStream()
    ZipOutputStream(out).use { zip ->
        zip.putNextEntry(ZipEntry("bundle.json"))
        zip.write(json.encodeToByteArray())
    }
    return out.toByteArray()
}

/** Settings kept in [folder], pointing at [serverUrl]. */
suspend fun testSettings(folder: File, serverUrl: String) =
    SettingsRepository(JsonStore(PlatformFile(folder), "settings.json", SettingsSerializer, Settings()))
        .also { settings -> settings.update { it.copy(serverUrl = serverUrl) } }
