/*
 * Resolves the paint an SVG element draws with by layering its attributes over an inherited style.
 * Applying with at each level, starting from INITIAL, gives each element its effective paint.
 */
package app.solvotix.patch.settings

import org.w3c.dom.Element

/**
 * The paint an SVG element draws with: its own paint attributes over what it inherits. A null
 * [fill] or [stroke] is SVG's "none".
 */
data class SvgStyle(
    val fill: String?,
    val evenOdd: Boolean,
    val stroke: String?,
    val strokeWidth: Float,
    val cap: String,
    val join: String,
) {
    /** This style with the paint attributes that [element] sets. */
    fun with(element: Element): SvgStyle {
        // DOM getAttribute returns an empty string for an absent attribute, so blank and absent
        // are both treated as unset.
        fun attribute(name: String): String? = element.getAttribute(name).trim().ifEmpty { null }
        // Absent paint is inherited, and "none" clears it to null: fill="none" on a child of a red
        // group gives fill null.
        fun paint(name: String, inherited: String?): String? =
            attribute(name)?.let { if (it == "none") null else it } ?: inherited
        fun keyword(name: String, allowed: Set<String>, inherited: String): String {
            // An unrecognized value such as stroke-linecap="foo" throws rather than falling back.
            val value = attribute(name) ?: return inherited
            require(value in allowed) { "unsupported $name=\"$value\" on SVG <${element.tagName}>" }
            return value
        }
        // stroke-width accepts a plain number or one ending in px, so "2px" gives 2f; any other
        // unit throws.
        return SvgStyle(
            fill = paint("fill", fill),
            evenOdd = keyword("fill-rule", setOf("nonzero", "evenodd"), if (evenOdd) "evenodd" else "nonzero") == "evenodd",
            stroke = paint("stroke", stroke),
            strokeWidth = attribute("stroke-width")?.let { value ->
                value.removeSuffix("px").toFloatOrNull()
                    ?: throw IllegalArgumentException("stroke-width=\"$value\" on SVG <${element.tagName}> is not a number")
            } ?: strokeWidth,
            cap = keyword("stroke-linecap", setOf("butt", "round", "square"), cap),
            join = keyword("stroke-linejoin", setOf("miter", "round", "bevel"), join),
        )
    }

    companion object {
        /** SVG's initial paint: filled black, no stroke. */
        val INITIAL = SvgStyle(
            fill = "black",
            evenOdd = false,
            stroke = null,
            strokeWidth = 1f,
            cap = "butt",
            join = "miter",
        )
    }
}
