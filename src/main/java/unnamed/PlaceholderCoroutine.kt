/*
 * A one-argument suspend lambda whose fresh run sets invoked and then throws NullPointerException,
 * so invoke, which starts a new instance each time, never reaches its Unit return. Only a later
 * invokeSuspend on an instance already marked invoked checks the result and returns Unit.
 */
package unnamed

import kotlin.coroutines.Continuation

class PlaceholderCoroutine(
    arity: Int,
    completion: Continuation<Any?>?
) : BaseSuspendLambda(arity, completion), OneArgFunction {
    var invoked = false

    override fun invoke(p1: Any?): Any? {
        val completion = p1 as Continuation<Any?>
        val coroutine = PlaceholderCoroutine(1, completion)
        val unit = Unit
        coroutine.invokeSuspend(unit)
        return unit
    }

    override fun invokeSuspend(result: Any?): Any? {
        val invoked = this.invoked
        if (!invoked) {
            ResultUtils.throwOnFailure(result)
            this.invoked = true
            // The first run always fails.
            throw NullPointerException()
        }
        if (invoked) {
            ResultUtils.throwOnFailure(result)
            return Unit
        }
        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        return null
    }
}
