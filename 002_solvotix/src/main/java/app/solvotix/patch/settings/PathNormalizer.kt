/*
 * Rewrites the data token by token. It keeps the command letters and adds the offset only to
 * numbers that are absolute coordinates, tracking the current command and each number's index
 * since that command.
 */
package app.solvotix.patch.settings

/**
 * Moves SVG path data by [dx], [dy], so that a viewBox origin becomes 0,0. Only absolute
 * coordinates move; relative ones keep their meaning as they are.
 */
internal class PathNormalizer(
    private val dx: Float,
    private val dy: Float,
) {
    fun normalize(data: String): String {
        // Commas and spaces never match, so they drop out; "1.5.5" splits into 1.5 and .5.
        val tokens = TOKEN.findAll(data).map { it.value }.toList()
        val out = StringBuilder()
        var command = ' '
        var index = 0
        var first = true
        for (token in tokens) {
            if (token[0].isLetter()) {
                command = token[0]
                index = 0
                out.append(if (out.isEmpty()) "" else " ").append(command)
                continue
            }
            require(command != ' ' && command !in "Zz") { "path data \"$data\" has a number without a command" }
            val value = token.toFloat()
            val arity = ARITY.getValue(command.uppercaseChar())
            // The position within the current repetition: the eighth number after C has index 7
            // and position 1, which is a y coordinate.
            val position = index % arity
            // A path's first moveto is absolute even when written as "m".
            val absolute = command.isUpperCase() || (command == 'm' && first && index < 2)
            // With dx=10 and dy=20, "m1 2 3 4" becomes "m 11 22 3 4", because only the first pair
            // is absolute.
            val moved = when {
                !absolute -> value
                command in "Hh" -> value + dx
                command in "Vv" -> value + dy
                // Only an arc's endpoint, at positions 5 and 6, moves; the radii, rotation and
                // flags are not coordinates.
                command in "Aa" -> when (position) { 5 -> value + dx; 6 -> value + dy; else -> value }
                else -> if (position % 2 == 0) value + dx else value + dy
            }
            out.append(' ').append(format(moved))
            index++
            if (command in "Mm" && index >= 2) first = false
        }
        return out.toString()
    }

    /**
     * Whole numbers lose the ".0": 11f prints as 11, while 1.5f stays 1.5.
     */
    private fun format(value: Float): String =
        if (value == value.toInt().toFloat()) value.toInt().toString() else value.toString()

    private companion object {
        val TOKEN = Regex("[MmLlHhVvCcSsQqTtAaZz]|[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?")

        /** How many numbers each command takes per repetition. */
        val ARITY = mapOf(
            'M' to 2, 'L' to 2, 'T' to 2, 'H' to 1, 'V' to 1,
            'C' to 6, 'S' to 4, 'Q' to 4, 'A' to 7,
        )
    }
}
