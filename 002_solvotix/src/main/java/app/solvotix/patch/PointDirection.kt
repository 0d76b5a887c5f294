/*
 * Private enum pairing the two directions with lowercase labels.
 */
package app.solvotix.patch

private enum class PointDirection(val label: String) {
    PREVIOUS("previous"),

    NEXT("next"),
}
