package app.solvotix.patch.settings

/**
 * Paths drawn in a [width] by [height] frame, read from SVG or a Lucide icon name.
 */
class Vector(
    internal val width: Float,
    internal val height: Float,
    internal val paths: List<VectorPath>,
) {
    companion object {
        /** An SVG document, read into a vector. */
        fun svg(source: String): Vector = SvgReader.read(source)

        /** A Lucide icon, by name. */
        fun lucide(name: String): Vector = Lucide.icon(name)
    }
}
