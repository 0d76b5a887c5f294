/*
 * Picks the running desktop OS once, from the JVM `os.name` property, and pairs each OS with the
 * platform text used inside a browser user agent string.
 */
package app.solvotix.manager.platform

/** The desktop system this program runs on, with the platform a browser names in its user agent. */
enum class DesktopOperatingSystem(val browserPlatform: String) {
    Windows("Windows NT 10.0; Win64; x64"),
    MacOs("Macintosh; Intel Mac OS X 10.15"),
    Linux("X11; Linux x86_64");

    companion object {
        /**
         * Evaluated once, when the companion is first used; for example, "Mac OS X" lowercases to
         * "mac os x" and maps to `MacOs`.
         */
        val current: DesktopOperatingSystem = System.getProperty("os.name").lowercase().let { name ->
            when {
                // Anything that is neither Windows nor Mac, including BSDs, falls through to
                // `Linux`.
                name.startsWith("windows") -> Windows
                name.startsWith("mac") -> MacOs
                else -> Linux
            }
        }
    }
}
