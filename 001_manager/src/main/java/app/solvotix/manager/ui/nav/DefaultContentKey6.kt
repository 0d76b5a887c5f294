package app.solvotix.manager.ui.nav

import androidx.navigation3.runtime.defaultContentKey

/**
 * Every call goes to navigation3's defaultContentKey, so content keys match its default.
 */
object DefaultContentKey6 : Function1<Any, Any> by ::defaultContentKey
