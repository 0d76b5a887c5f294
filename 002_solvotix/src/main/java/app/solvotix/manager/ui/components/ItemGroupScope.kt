/*
 * Holds keyed row lambdas in the internal items list, appended in call order.
 */
package app.solvotix.manager.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape

/**
 * Collects the rows of an [ItemGroup] or [itemGroup] in order. Each row draws itself with the
 * shape that its place in the group gives it.
 */
class ItemGroupScope {
    internal val items = mutableListOf<GroupRow>()

    /** Adds a row; [key] keys it in a lazy list and must be unique there. */
    fun item(key: Any? = null, content: @Composable (Shape) -> Unit) {
        // Duplicate keys are not checked here.
        items += GroupRow(key, content)
    }
}

internal class GroupRow(val key: Any?, val content: @Composable (Shape) -> Unit)
