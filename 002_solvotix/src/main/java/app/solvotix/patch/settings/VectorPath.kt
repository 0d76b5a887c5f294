package app.solvotix.patch.settings

/** One outline of a [Vector]: SVG path [data], painted with a [fill], a [stroke] or both. */
class VectorPath(
    internal val data: String,
    internal val fill: Fill?,
    internal val stroke: Stroke?,
)
