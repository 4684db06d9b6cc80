/*
 * Emits one event into an EventSink as a two-argument suspend lambda that takes the event and a
 * continuation. Variant 0 takes a RawEvent and wraps it in a WrappedEvent before emitting; any
 * other variant takes a DirectEvent and emits it unchanged. create gives each call its own
 * instance carrying the event. invokeSuspend emits on its first run and only checks the result on
 * resume.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class EmitValueCoroutine(
    val sink: EventSink,
    completion: Continuation<Any?>?,
    val variant: Byte
) : BaseSuspendLambda(2, completion), TwoArgFunction {
    /**
     * Marks that emit has been called, so a later invokeSuspend is handled as the resume of that
     * call.
     */
    var invoked = false
    /**
     * Holds the event from create until the first run, which clears it before emitting so the
     * coroutine does not keep it while suspended.
     */
    var argument: Any? = null

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val variant = this.variant
        val unit = Unit
        return when (variant) {
            0.toByte() -> {
                val event = p1 as RawEvent
                (create(p2 as Continuation<Any?>, event) as EmitValueCoroutine).invokeSuspend(unit)
            }
            else -> {
                val event = p1 as DirectEvent
                (create(p2 as Continuation<Any?>, event) as EmitValueCoroutine).invokeSuspend(unit)
            }
        }
    }

    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        val variant = this.variant
        val sink = this.sink
        return when (variant) {
            0.toByte() -> {
                val coroutine = EmitValueCoroutine(sink, completion, 0)
                coroutine.argument = value
                coroutine
            }
            else -> {
                val coroutine = EmitValueCoroutine(sink, completion, 1)
                coroutine.argument = value
                coroutine
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val variant = this.variant
        val sink = this.sink
        // outcome stays Unit unless emit suspends, so the coroutine returns either
        // COROUTINE_SUSPENDED or Unit, never the value emit returned.
        var outcome: Any? = Unit
        val unit = outcome
        val suspended = COROUTINE_SUSPENDED
        when (variant) {
            0.toByte() -> {
                val event = this.argument as RawEvent
                val invoked = this.invoked
                if (invoked) {
                    if (invoked) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    this.argument = null
                    this.invoked = true
                    // Wrapping the event is the only difference from the emit in variant 1.
                    val emitted = sink.emit(WrappedEvent(event), this)
                    if ((if (emitted !== suspended) unit else emitted) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            else -> {
                val event = this.argument as DirectEvent
                val invoked = this.invoked
                if (invoked) {
                    if (invoked) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    this.argument = null
                    this.invoked = true
                    if (sink.emit(event, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }
}
