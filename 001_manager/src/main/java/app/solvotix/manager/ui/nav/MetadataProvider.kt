package app.solvotix.manager.ui.nav

/** Returns the same [metadata] for every entry key. */
class MetadataProvider(private val metadata: Map<String, Any>) : Function1<Any, Map<String, Any>> by { _: Any -> metadata }
