package app.solvotix.sdk

// Carries the encoded error bytes returned by a failed BoltFFI call.
class BoltFfiErrorBufferException(val bytes: ByteArray) : RuntimeException("BoltFFI call failed")
