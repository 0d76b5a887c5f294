/*
 * Loads a named Lucide icon from the class path and turns its SVG text into a Vector through
 * SvgReader.
 */
package app.solvotix.patch.settings

/**
 * The Lucide icon set, read from the SVG files of the `org.webjars.npm:lucide-static` jar on the
 * class path.
 */
internal object Lucide {
    private const val ICONS = "META-INF/resources/webjars/lucide-static/0.468.0/icons"

    fun icon(name: String): Vector {
        // An unknown name throws instead of returning null.
        val source = Lucide::class.java.classLoader.getResource("$ICONS/$name.svg")
            ?: throw IllegalArgumentException("no Lucide icon named $name")
        return SvgReader.read(source.readText())
    }
}
