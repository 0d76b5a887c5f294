package app.solvotix.patch.settings

/** How a [VectorPath] is outlined: an SVG [color], [width], line [cap] and line [join]. */
class Stroke(
    internal val color: String,
    internal val width: Float,
    internal val cap: String,
    internal val join: String,
)
