/*
 * Builds a saved-state configuration whose serializers module maps the NavKey base type to its six
 * destination subclasses, plus a 30 dp slide offset.
 */
package app.solvotix.manager.ui.nav

import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavKey
import androidx.savedstate.serialization.SavedStateConfiguration
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

private val NavState = SavedStateConfiguration {
    serializersModule =
        SerializersModule {
            // Every NavKey subtype saved through this configuration must be registered here,
            // because an unregistered subclass has no polymorphic serializer and fails when
            // serialized as NavKey.
            polymorphic(NavKey::class) {
                subclass(Welcome::class, Welcome.serializer())
                subclass(Explore::class, Explore.serializer())
                subclass(Projects::class, Projects.serializer())
                subclass(Details::class, Details.serializer())
                subclass(OpenWork::class, OpenWork.serializer())
                subclass(ProjectSettings::class, ProjectSettings.serializer())
            }
        }
}

/**
 * Slide distance for screen transitions.
 */
private val SlideDistance = 30.dp
