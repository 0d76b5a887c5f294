/*
 * Turns a per-row key function into the index-based key lookup a lazy list calls, reading rows
 * from items.
 */
package app.solvotix.manager.ui.app

internal class ItemKeyAt(
    private val key: (PatchRow) -> Any,
    private val items: List<PatchRow>
) : (Int) -> Any {
    /**
     * Looks the row up by position, so an index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
