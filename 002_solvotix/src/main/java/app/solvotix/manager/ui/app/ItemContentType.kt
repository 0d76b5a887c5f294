/*
 * Maps a list index to its item's content type by calling contentType.
 */
package app.solvotix.manager.ui.app

internal class ItemContentType(private val contentType: ((Any) -> Any?), private val items: List<Any>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
