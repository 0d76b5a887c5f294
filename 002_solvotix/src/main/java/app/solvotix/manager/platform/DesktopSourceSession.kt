package app.solvotix.manager.platform

import java.net.URI
import java.util.concurrent.ConcurrentHashMap

/**
 * Desktop [SourceSession]: keeps cookies per host. [verified] records the user
 * agent and cookies of a verified session; until then a desktop Firefox user
 * agent is used.
 */
object DesktopSourceSession : SourceSession {
    private val cookiesByHost = ConcurrentHashMap<String, String>()

    @Volatile
    private var storedUserAgent: String =
        "Mozilla/5.0 (${DesktopOperatingSystem.current.browserPlatform}; rv:140.0) " +
        "Gecko/20100101 Firefox/140.0"

    override val userAgent: String
        get() = storedUserAgent

    /**
     * A URL without a host throws, since ConcurrentHashMap rejects null keys.
     */
    override fun cookies(url: String): String? =
        cookiesByHost[URI(url).host]

    /** Record a verified session. */
    fun verified(url: String, userAgent: String, cookies: String) {
        // One user agent serves every host, so the latest verification replaces it for all of
        // them.
        storedUserAgent = userAgent
        cookiesByHost[URI(url).host] = cookies
    }
}
