/*
 * Unchecked exception that carries only a message and adds no other state.
 */
package app.solvotix.sdk

class FfiException(message: String) : RuntimeException(message)
