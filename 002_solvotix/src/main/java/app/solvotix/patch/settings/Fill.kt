package app.solvotix.patch.settings

/** How a [VectorPath] is filled: an SVG [color], by the even-odd rule or else the nonzero one. */
class Fill(
    internal val color: String,
    internal val evenOdd: Boolean,
)
