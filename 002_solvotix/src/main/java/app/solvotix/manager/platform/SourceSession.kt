package app.solvotix.manager.platform

/**
 * Authenticated-source access: the session cookies and user-agent used
 * when talking to a source.
 */
interface SourceSession {
    /** Cookies captured for [url], if any. */
    fun cookies(url: String): String?

    /** The user-agent the session uses. */
    val userAgent: String
}
