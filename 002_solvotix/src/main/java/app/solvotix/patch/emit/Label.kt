/*
 * Gives label ids their own type, distinct from a bare UInt.
 */
package app.solvotix.patch.emit

/**
 * Inline, so most uses compile to the plain UInt.
 */
@JvmInline
value class Label(val id: UInt)
