/*
 * Builds JSON text through nested lambdas on one writer. build runs the body, obj and array open
 * containers, and field writes a key and then its value. A single first flag records whether a
 * comma is owed, and every writing method reads and updates it, so values must go through these
 * methods in document order. Example: build { obj { field("a", "x"); field("b", true) } } gives
 * {"a":"x","b":true}.
 */
package app.solvotix.patch.settings

/**
 * A small JSON writer: values are written in call order, [field]s inside [obj], items inside
 * [array].
 */
class Json private constructor() {
    private val out = StringBuilder()

    /** Whether the next value is the first in its object or array, so no comma goes before it. */
    private var first = true

    fun obj(body: Json.() -> Unit) = container('{', '}', body)

    fun <T> array(items: Iterable<T>, item: Json.(T) -> Unit) =
        container('[', ']') { items.forEach { item(it) } }

    /**
     * The lambda has to write exactly one value, through obj or array, because key leaves first
     * set and only those methods write after it.
     */
    fun field(name: String, value: Json.() -> Unit) {
        key(name)
        value()
    }

    /** A null value is written as null. */
    fun field(name: String, value: String?) {
        key(name)
        separate()
        if (value == null) out.append("null") else string(value)
    }

    fun field(name: String, value: Boolean) {
        key(name)
        separate()
        out.append(value)
    }

    private fun container(open: Char, close: Char, body: Json.() -> Unit) {
        separate()
        out.append(open)
        // Reset so that the first member gets no comma.
        first = true
        body()
        out.append(close)
        // A closed container counts as a written value, so whatever follows it in the parent gets
        // a comma.
        first = false
    }

    private fun key(name: String) {
        separate()
        string(name)
        out.append(':')
        // The field's value follows the colon, not a comma.
        first = true
    }

    private fun separate() {
        if (!first) out.append(',')
        first = false
    }

    private fun string(value: String) {
        out.append('"')
        for (ch in value) {
            when {
                ch == '"' -> out.append("\\\"")
                ch == '\\' -> out.append("\\\\")
                ch == '\n' -> out.append("\\n")
                ch < ' ' -> out.append("\\u%04x".format(ch.code))
                else -> out.append(ch)
            }
        }
        out.append('"')
    }

    companion object {
        /** Runs [body] on a fresh writer and returns the JSON text it wrote. */
        fun build(body: Json.() -> Unit): String = Json().apply(body).out.toString()
    }
}
