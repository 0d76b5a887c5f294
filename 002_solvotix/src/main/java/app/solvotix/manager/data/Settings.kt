package app.solvotix.manager.data

/**
 * Has no trailing slash or /v1, like migrated legacy URLs.
 */
const val DefaultServerUrl = "https://api.service.example"

// Key under which older versions stored the server's base URL.
private const val LegacyServerKey = "apiBaseUrl"
