package app.solvotix.patch.run

import app.solvotix.patch.MatchReport

/** A hook's answer and the match report that finding it left. */
class Resolution<R : Any>(
    val value: R,
    val report: MatchReport,
    /** Whether the value was found by a search; false when it was resolved directly. */
    val searched: Boolean = true,
) {
    companion object {
        /**
         * A single candidate counts as the whole match, with the given winner.
         */
        fun <R : Any> direct(value: R, name: String, winner: String) = Resolution(
            value,
            MatchReport(name, winner, 1, listOf("resolved directly"), emptyList()),
            searched = false,
        )
    }
}
