package app.solvotix.patch.inspect

import app.solvotix.patch.Target
import java.util.Collections
import java.util.WeakHashMap

/**
 * Registry for target checks. Targets report here when they are created and when they are
 * reached; while a check runs, [finish] returns those created but never reached. Targets are
 * held weakly. Outside a check, reports are ignored.
 */
internal object TargetRegistry
{

    /** Non-null only while a check is running; a target built meanwhile is tracked. */
    @Volatile
    private var reached: MutableMap<Target<*>, Boolean>? = null

    /** A target was just constructed -- not yet reached. */
    public fun created(target: Target<*>)
    {

        // A repeated creation report resets the target to unreached.
        reached?.put(target, false)
    }

    /** [target] was reached during the check. */
    public fun reached(target: Target<*>)
    {

        reached?.put(target, true)
    }

    /** Begin a check: track every target constructed until [finish]. */
    public fun start()
    {

        // Synchronized because reports may come from any thread; weak keys mean a target collected
        // before finish is not reported.
        reached = Collections.synchronizedMap(WeakHashMap())
    }

    /** End the check, returning the sorted string forms of targets never reached. */
    public fun finish(): List<String>
    {

        // finish without start throws IllegalStateException.
        val tracked = reached ?: error("no target check is running")
        // Cleared first so reports arriving after this are ignored.
        reached = null
        // Iterating a synchronized map requires holding its lock. Sorting keeps results stable
        // across runs.
        return synchronized(tracked) { tracked.filterValues { seen -> !seen }.keys.map(Target<*>::toString) }.sorted()
    }
}
