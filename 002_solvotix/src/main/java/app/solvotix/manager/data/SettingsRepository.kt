/*
 * Exposes the stored Settings as a StateFlow and sends each change through the backing JsonStore's
 * update.
 */
package app.solvotix.manager.data

import kotlinx.coroutines.flow.StateFlow

class SettingsRepository(private val store: JsonStore<Settings>) {

    val settings: StateFlow<Settings> = store.state

    suspend fun update(transform: (Settings) -> Settings) {
        store.update(transform)
    }
}
