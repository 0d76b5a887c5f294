/*
 * Parses SVG text with the JDK DOM parser and turns each painted shape into a VectorPath inside a
 * Vector sized by the viewBox. read takes a whole document and symbol takes an element that is
 * already parsed; both hand off to draw, which fixes the frame and then walks the element tree
 * with collect. collect rejects unknown elements and attributes, merges each element's paint into
 * the style inherited from its parent, and turns each shape into path data through outline and its
 * helpers before normalizing it. Numeric attributes pass through number and numbers, which throw
 * on anything that is not a plain number.
 */
package app.solvotix.patch.settings

import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element
import org.xml.sax.InputSource

/**
 * Reads a source SVG into a [Vector].
 *
 * The reader understands flat SVG geometry. Any element or attribute it doesn't understand
 * is rejected.
 */
object SvgReader {
    private val SHAPES = setOf("path", "circle", "ellipse", "rect", "line", "polyline", "polygon")
    private val PAINT = setOf(
        "fill", "stroke", "stroke-width", "stroke-linecap", "stroke-linejoin", "fill-rule",
    )

    /** Attributes allowed on each element, besides [PAINT]. */
    private val GEOMETRY = mapOf(
        "svg" to setOf("xmlns", "width", "height", "viewBox", "class"),
        "g" to setOf("class"),
        "path" to setOf("d"),
        "circle" to setOf("cx", "cy", "r"),
        "ellipse" to setOf("cx", "cy", "rx", "ry"),
        "rect" to setOf("x", "y", "width", "height", "rx", "ry"),
        "line" to setOf("x1", "y1", "x2", "y2"),
        "polyline" to setOf("points"),
        "polygon" to setOf("points"),
    )

    /** Reads a whole SVG document into a vector. */
    fun read(source: String): Vector {
        val factory = DocumentBuilderFactory.newInstance()
        // External entities and DTDs are never fetched.
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
        val root = factory
            .newDocumentBuilder()
            .parse(InputSource(StringReader(source)))
            .documentElement
        require(root.tagName == "svg") {
            "an SVG document starts with <svg>, not <${root.tagName}>"
        }
        // The root is passed as the only drawable element, so its own attributes are checked and
        // its paint becomes the style its children inherit.
        return draw(root, listOf(root), SvgStyle.INITIAL)
    }

    /**
     * Reads one `<symbol>` element. The frame is the symbol's own `viewBox`.
     */
    fun symbol(symbol: Element, style: SvgStyle): Vector =
        draw(symbol, children(symbol), style)

    private fun draw(frame: Element, drawable: List<Element>, style: SvgStyle): Vector {
        // With no viewBox the frame falls back to 0 0 width height. A root with neither a viewBox
        // nor a width gets width 0 and fails the check below. A three-number viewBox also fails.
        val box = frame.getAttribute("viewBox").takeIf { it.isNotBlank() }
            ?.let(::numbers)
            ?: listOf(0f, 0f, frame.number("width"), frame.number("height"))
        require(box.size == 4 && box[2] > 0f && box[3] > 0f) {
            "viewBox needs a positive width and height"
        }

        val paths = mutableListOf<VectorPath>()
        // The normalizer is given the negated viewBox origin. The Vector keeps only the viewBox
        // width and height, not the width and height attributes.
        val normalizer = PathNormalizer(-box[0], -box[1])
        for (element in drawable) collect(element, style, normalizer, paths)
        require(paths.isNotEmpty()) { "the SVG draws nothing" }
        return Vector(box[2], box[3], paths)
    }

    private fun collect(
        element: Element,
        inherited: SvgStyle,
        normalizer: PathNormalizer,
        paths: MutableList<VectorPath>,
    ) {
        val name = element.tagName
        // Any tag missing from GEOMETRY stops the whole read, so elements such as defs or title
        // are rejected rather than skipped.
        val geometry = GEOMETRY[name] ?: throw IllegalArgumentException("unsupported SVG <$name>")
        for (index in 0 until element.attributes.length) {
            val attribute = element.attributes.item(index).nodeName
            require(
                attribute in geometry ||
                    attribute in PAINT ||
                    attribute.startsWith("xmlns:"),
            ) { "unsupported attribute $attribute on SVG <$name>" }
        }

        // The style is resolved before the shape check, so a g with only paint attributes still
        // passes that paint down to its children.
        val style = inherited.with(element)
        if (name in SHAPES) {
            val data = normalizer.normalize(outline(element))
            val fill = style.fill?.let { Fill(it, style.evenOdd) }
            val stroke = style.stroke?.let { Stroke(it, style.strokeWidth, style.cap, style.join) }
            // The outline is built and validated even when the shape ends up with neither fill nor
            // stroke and is dropped.
            if (fill != null || stroke != null) paths += VectorPath(data, fill, stroke)
        }
        for (child in children(element)) collect(child, style, normalizer, paths)
    }

    private fun children(element: Element): List<Element> {
        val nodes = element.childNodes
        // Text, comment and whitespace nodes are dropped, so only child elements are drawn or
        // validated.
        return (0 until nodes.length).mapNotNull { nodes.item(it) as? Element }
    }

    private fun outline(element: Element): String = when (element.tagName) {
        "circle" -> ellipse(element.number("cx"), element.number("cy"), element.number("r"))
        "ellipse" -> ellipse(element.number("cx"), element.number("cy"), element.number("rx"), element.number("ry"))
        "rect" -> rect(element)
        "line" -> "M ${element.number("x1")} ${element.number("y1")} L " +
            "${element.number("x2")} ${element.number("y2")}"
        "polyline" -> points(element)
        "polygon" -> points(element) + " Z"
        "path" -> element.getAttribute("d")
        else -> ""
    }

    /**
     * A single arc whose start and end points match draws nothing in SVG, so two half arcs are
     * used. For cx=12, cy=12, r=10 the path is M 2.0 12.0, an arc to 22.0 12.0, then an arc back
     * to 2.0 12.0.
     */
    private fun ellipse(cx: Float, cy: Float, rx: Float, ry: Float = rx): String =
        "M ${cx - rx} $cy " +
            "A $rx $ry 0 1 0 ${cx + rx} $cy " +
            "A $rx $ry 0 1 0 ${cx - rx} $cy Z"

    private fun rect(element: Element): String {
        val x = element.number("x")
        val y = element.number("y")
        val width = element.number("width")
        val height = element.number("height")
        val rx = element.getAttribute("rx").takeIf { it.isNotBlank() }?.toFloat()
        val ry = element.getAttribute("ry").takeIf { it.isNotBlank() }?.toFloat()
        // SVG lets either radius stand alone; each dimension cannot be rounded beyond half.
        val cornerX = (rx ?: ry ?: 0f).coerceAtMost(width / 2)
        // For width=10, height=4 and only rx=3, cornerX is 3 and cornerY becomes min(3, 2) = 2.
        val cornerY = (ry ?: rx ?: 0f).coerceAtMost(height / 2)
        if (cornerX == 0f || cornerY == 0f) {
            return "M $x $y H ${x + width} V ${y + height} H $x Z"
        }
        // The path goes clockwise from just after the top-left corner. Each arc uses sweep flag 1
        // to turn one corner.
        return "M ${x + cornerX} $y " +
            "H ${x + width - cornerX} " +
            "A $cornerX $cornerY 0 0 1 ${x + width} ${y + cornerY} " +
            "V ${y + height - cornerY} " +
            "A $cornerX $cornerY 0 0 1 ${x + width - cornerX} ${y + height} " +
            "H ${x + cornerX} " +
            "A $cornerX $cornerY 0 0 1 $x ${y + height - cornerY} " +
            "V ${y + cornerY} " +
            "A $cornerX $cornerY 0 0 1 ${x + cornerX} $y Z"
    }

    private fun points(element: Element): String {
        val values = numbers(element.getAttribute("points"))
        require(values.size >= 4 && values.size % 2 == 0) {
            "<${element.tagName}> needs at least two x,y points"
        }
        // For points="1,2 3,4 5,6" this yields M 1.0 2.0 L 3.0 4.0 L 5.0 6.0.
        return values.chunked(2).withIndex().joinToString(" ") { (index, point) ->
            val command = if (index == 0) "M" else "L"
            "$command ${point[0]} ${point[1]}"
        }
    }

    private fun Element.number(name: String): Float {
        // A missing or blank attribute counts as 0. "24px" reads as 24, while units such as "1em"
        // throw.
        val value = getAttribute(name).ifBlank { return 0f }
        return value.removeSuffix("px").toFloatOrNull()
            ?: throw IllegalArgumentException("$name=\"$value\" on SVG <$tagName> is not a number")
    }

    /**
     * Commas and whitespace both separate values, so "0 0, 24 24" gives four numbers. A blank
     * string gives an empty list.
     */
    private fun numbers(value: String): List<Float> =
        value.trim().split(Regex("[\\s,]+")).filter(String::isNotEmpty)
            .map { it.toFloatOrNull() ?: throw IllegalArgumentException("\"$it\" is not a number") }
}
