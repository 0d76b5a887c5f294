/*
 * A single instance is shared by every borrowed writer the pool hands out.
 */
package app.solvotix.sdk

/**
 * The pool's side of a borrowed writer. The pool hands out a fresh writer each time, so a release
 * returns nothing and wires may close in any order.
 */
internal class WireWriterPoolState {
    fun release() {}
}
