package app.solvotix.manager

/** A posted notice, tagged with its id. */
data class PostedNotice(val notice: Notice, val id: Long)
