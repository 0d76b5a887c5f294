/*
 * Stores run-event callbacks in a concurrent map under numeric handles and decodes the byte
 * payload before each call.
 */
package app.solvotix.sdk

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

internal object ClosureSolvotix_modelOutcomeRunEventCallbacks {
    private val map = ConcurrentHashMap<Long, ClosureRunEvent>()
    private val counter = AtomicLong(1L)

    fun insert(value: ClosureRunEvent): Long {
        // Handles start at 1 and step by 2, so the first two issued are 1 and 3.
        val handle = counter.getAndAdd(2L)
        map[handle] = value
        return handle
    }

    @JvmStatic
    fun free(handle: Long) {
        map.remove(handle)
    }

    @JvmStatic
    fun call(handle: Long, arg0: ByteArray) {
        // A freed or never-issued handle makes checkNotNull throw IllegalStateException here.
        val impl = checkNotNull(map[handle]) {
            "ClosureSolvotix_modelOutcomeRunEventCallbacks: invalid handle $handle"
        }
        val event = RunEvent.fromReader(WireReader(arg0))
        impl(event)
    }
}
