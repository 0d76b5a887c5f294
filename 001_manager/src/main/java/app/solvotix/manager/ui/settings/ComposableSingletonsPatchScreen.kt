/*
 * Holds one shared composable lambda that draws the grouped item for patching any app in any
 * version. Its caller supplies the item's shape.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Shape
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.patch_any_app
import app.solvotix.manager.resources.patch_any_version
import app.solvotix.manager.ui.components.GroupedItem
import app.solvotix.manager.ui.components.Icons
import org.jetbrains.compose.resources.stringResource

/**
 * The object builds this lambda once and every use shares that instance. In its function type, the
 * Composer and Int that follow the Shape are the runtime's composer and change flags.
 */
object `ComposableSingletons$PatchScreenKt` {
    // Grouped item offered for patching any app in any version
    internal val `lambda$-1421952587`: Function3<Shape, Composer, Int, Unit> = composableLambdaInstance(-1421952587, false) @Composable { shape: Shape ->
        GroupedItem(
            title = stringResource(Res.string.patch_any_app),
            shape = shape,
            subtitle = stringResource(Res.string.patch_any_version),
            icon = Icons.Layers
        )
    } as Function3<Shape, Composer, Int, Unit>
}
