package unnamed

class PlaceholderCoroutine(
    arity: Int,
    completion: CoroutineContinuation?
) : BaseSuspendLambda(arity, completion), OneArgFunction {
    var invoked = false

    /**
     * The fresh instance's first run always throws NullPointerException, so every call throws from
     * here.
     */
    override fun invoke(p1: Any?): Any? {
        val completion = p1 as CoroutineContinuation
        val coroutine = PlaceholderCoroutine(1, completion)
        val unit = UnitValue.INSTANCE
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
        // Resumption path: only the failure is checked.
        if (invoked) {
            ResultUtils.throwOnFailure(result)
            return UnitValue.INSTANCE
        }
        ErrorHelper.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
        return null
    }
}
