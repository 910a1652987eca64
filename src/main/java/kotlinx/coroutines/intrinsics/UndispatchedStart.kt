/*
 * Starts a suspend block in the caller's thread without dispatching, in two forms.
 * startCoroutineUndispatched hands the result or exception to a plain completion, with the
 * completion context's thread context installed during the run. startUndispatchedOrReturn runs the
 * block as a scope coroutine body and returns the final state to the caller. It returns
 * COROUTINE_SUSPENDED if the block suspended or children are still running, and it rethrows
 * failures.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")

package kotlinx.coroutines.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.RECOVER_STACK_TRACES
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverFromStackFrame
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Runs the block in the caller's thread without dispatching, with the completion's thread context installed,
 * and resumes [completion] directly unless the block suspended.
 */
fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    // The probe may wrap the completion for debugging, so every resume below goes through
    // actualCompletion.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // The thread context is installed before the block starts and restored in finally, so a
        // throw also leaves the thread as it was.
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A thrown exception becomes a failed result, and the early return keeps the completion
        // from being resumed twice.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // When the block suspended, it resumes the completion itself later.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Runs the block undispatched in this scope coroutine and returns its final state,
 * or [COROUTINE_SUSPENDED] when it suspended or still waits for children.
 */
fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    // Attaches to the parent job before any user code runs.
    initParentJob()
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // Wrapping the throwable lets a failure take the same completion path as a normal value.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // Children still running mean the scope finishes later, so the caller sees a suspension.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        val exception = state.cause
        val continuation = uCont
        // When enabled, the stack trace is rebuilt against the caller's continuation frame.
        throw if (RECOVER_STACK_TRACES && continuation is CoroutineStackFrame) {
            recoverFromStackFrame(exception, continuation)
        } else {
            exception
        }
    }
    // Removes the internal wrapper so that the caller receives the plain result value.
    return state.unboxState()
}
