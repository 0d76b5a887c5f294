/*
 * Metadata provider for entries: one fixed map, whatever the key.
 */
package app.solvotix.manager.ui.nav

private class EntryMetadata(
    private val metadata: Map<String, Any>,
) : (Any?) -> Map<String, Any> {
    /**
     * Ignores its argument and returns the same metadata map for every entry.
     */
    override fun invoke(it: Any?): Map<String, Any> = metadata
}
