package app.solvotix.patch.run

/** The edits of the active runtime, or null when no runtime is active. */
internal val UInt.edits: MethodEdits?
    get() = ActiveRuntime.currentOrNull?.edits
