package app.solvotix.manager.data

import kotlin.time.Duration.Companion.days

/** How long a fetched app name and icon are used before they are asked for again. */
internal val NamedMaxAge = 7.days

/** How long before an app the server had no listing for is asked about again. */
internal val UnnamedMaxAge = 1.days
