package app.solvotix.patch.inspect

import app.solvotix.patch.MatchReport

/**
 * What inspecting one [Target][app.solvotix.patch.Target] found: the report fields copied
 * out, plus a failure message if one was recorded.
 */
public class TargetInspection(
    public val matches: List<String>,
    public val winner: String?,
    public val many: Boolean,
    public val considered: Int,
    public val reasons: List<String>,
    public val nearMisses: List<String>,
    public val failure: String? = null,
)
{

    /** Copy of this inspection with the failure replaced by [error]'s message. */
    public fun withFailure(error: Exception): TargetInspection =
        TargetInspection(matches, winner, many, considered, reasons, nearMisses, error.message ?: error.toString())

    /**
     * winner is set only when matches holds exactly one entry and many is false. A failure from an
     * exception with no message falls back to its toString.
     */
    public companion object
    {

        /** Copy a report's fields out, with no failure recorded. */
        public fun of(report: MatchReport, matches: List<String>, many: Boolean): TargetInspection =
            TargetInspection(
                matches = matches,
                winner = matches.singleOrNull().takeUnless { many },
                many = many,
                considered = report.considered,
                reasons = report.reasons,
                nearMisses = report.nearMisses,
            )

        /** An empty inspection carrying only [error] as its failure. */
        public fun failed(error: Exception): TargetInspection =
            TargetInspection(emptyList(), null, false, 0, emptyList(), emptyList())
                .withFailure(error)
    }
}
