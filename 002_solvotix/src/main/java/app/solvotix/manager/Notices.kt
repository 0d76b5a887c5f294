/*
 * Keeps at most one notice on screen. Each post wraps the notice with a new id and replaces the
 * previous one, and dismiss clears only the posting it was given. attempt turns a thrown exception
 * into an error notice and a null result.
 */
package app.solvotix.manager

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Holds the one notice on show; a new post replaces it. */
class Notices {
    private val ids = AtomicLong()
    private val current = MutableStateFlow<PostedNotice?>(null)

    val posted: StateFlow<PostedNotice?> = current.asStateFlow()

    fun post(notice: Notice) {
        current.value = PostedNotice(notice, ids.incrementAndGet())
    }

    fun error(error: Throwable) = post(Notice.Error(error))

    /** Takes [notice] down, unless another one has replaced it meanwhile. */
    fun dismiss(notice: PostedNotice) {
        // compareAndSet clears the slot only while it still holds this posting; a newer post stays
        // up.
        current.compareAndSet(notice, null)
    }

    /** Runs [block]; a failure is posted and gives null. */
    suspend fun <T> attempt(block: suspend () -> T): T? =
        try {
            block()
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (failure: Exception) {
            error(failure)
            null
        }
}
