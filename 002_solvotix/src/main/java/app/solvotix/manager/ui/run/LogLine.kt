package app.solvotix.manager.ui.run

/** One patch output line — the patch it came from and the message text. */
data class LogLine(val patch: String?, val message: String) {
    /**
     * A null patch drops the prefix: ("p", "x") gives "p: x", (null, "x") gives "x".
     */
    val text: String get() = listOfNotNull(patch, message).joinToString(": ")
}
