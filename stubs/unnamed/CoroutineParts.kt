// Stand-in: the stdlib's coroutine machinery (SuspendLambda's create/invokeSuspend/resumeWith
// protocol and Result's failure box) as the compiled coroutines name them,
// and kotlinx.coroutines' scopes, jobs, dispatchers and builders under their renamed types.
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch

interface SuspendContinuation<T> : Continuation<T>
interface OneArgFunction : Function1<Any?, Any?>
interface TwoArgFunction : Function2<Any?, Any?, Any?>

/**
 * A suspend lambda written out by hand: invoke builds a copy bound to the completion (create) and
 * runs invokeSuspend; a resumption runs invokeSuspend again on the context's dispatcher and, once
 * it no longer suspends, completes the completion with its value or failure.
 */
abstract class BaseSuspendLambda(arity: Int, private val completion: Continuation<Any?>?) : Continuation<Any?> {
    override val context: CoroutineContext get() = completion!!.context

    abstract fun invokeSuspend(result: Any?): Any?

    open fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> =
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")

    override fun resumeWith(result: Result<Any?>) {
        val dispatcher = context[ContinuationInterceptor] as? CoroutineDispatcher
        if (dispatcher != null && dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, Runnable { resume(result) })
        } else {
            resume(result)
        }
    }

    private fun resume(result: Result<Any?>) {
        val outcome = try {
            val value = invokeSuspend(result.getOrElse { ResultFailure(it) })
            if (value === COROUTINE_SUSPENDED) return
            Result.success(value)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        completion!!.resumeWith(outcome)
    }
}

/** A failed Result as it travels through invokeSuspend. */
class ResultFailure(@JvmField val exception: Throwable)

object ResultUtils {
    @JvmStatic fun throwOnFailure(value: Any?) { if (value is ResultFailure) throw value.exception }
}

object FailureLookup {
    @JvmStatic fun exceptionOrNull(value: Any?) = (value as? ResultFailure)?.exception
}

// Contexts: each stand-in is the context it wraps.
class JobHandle(@JvmField val job: Job) : CoroutineContext by job
class TaskContext(context: CoroutineContext) : CoroutineContext by context
class MainDispatcher(@JvmField val real: MainCoroutineDispatcher) : CoroutineContext by real {
    @JvmField val immediate: MainCoroutineDispatcher = real.immediate
}
class BackgroundDispatcher(@JvmField val real: CoroutineDispatcher) : CoroutineDispatcher() {
    override fun isDispatchNeeded(context: CoroutineContext) = real.isDispatchNeeded(context)
    override fun dispatch(context: CoroutineContext, block: Runnable) = real.dispatch(context, block)
}
object MainDispatchers { @JvmField val main = MainDispatcher(Dispatchers.Main) }
object DispatcherRegistry { @JvmField val defaultDispatcher = BackgroundDispatcher(Dispatchers.Default) }

class TaskScope(override val coroutineContext: CoroutineContext) : CoroutineScope {
    // Library fragment TaskRunnable: detach cancels this scope's job, then its owner is released.
    fun detach() { coroutineContext[Job]?.cancel() }
    @JvmField val owner = ScopeOwner()
}

object ComposeStateUtils {
    @JvmStatic fun scopeOf(context: CoroutineContext) = TaskScope(context)

    /** Composes [content] when [show], else [other]. */
    @JvmStatic fun renderContent(show: Boolean, content: Context2, other: Context2, composer: Composer, changed: Int) =
        composer.emit { slot(if (show) content else other)() }
}

object ObjectUtil {
    @JvmStatic fun areEqual(a: Any?, b: Any?) = a == b
    @JvmField val topArrangement = Layouts.columnArrangement
    @JvmStatic fun padAll(m: Modifier, all: Float) = Layouts.padAll(m, all)
    @JvmStatic fun padContent(m: Modifier, padding: androidx.compose.foundation.layout.PaddingValues) = CommonUtils.withPadding(m, padding)
    @JvmStatic fun padEdges(m: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int) = paddingOf(m, start, top, end, bottom, mask)
    /** Modifier.padding(horizontal, vertical); mask bits 1, 2 leave one at 0. */
    @JvmStatic fun padSymmetric(m: Modifier, horizontal: Float, vertical: Float, mask: Int) =
        paddingOf(m, horizontal, vertical, horizontal, vertical, (if (mask and 1 != 0) 5 else 0) or (if (mask and 2 != 0) 10 else 0))
    @JvmStatic fun combine(a: CoroutineContext, b: CoroutineContext) = TaskContext(a + b)

    /** launch; mask bit 1: no context given, bit 2: default start. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun launch(scope: CoroutineScope, context: CoroutineContext?, block: Any, mask: Int): Job =
        scope.launch(if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context,
            block = block as suspend CoroutineScope.() -> Unit)
}

object Coroutines {
    @JvmStatic fun launch(scope: CoroutineScope, context: CoroutineContext?, block: Any, mask: Int) = ObjectUtil.launch(scope, context, block, mask)

    /** withContext called with an explicit continuation: the result, or COROUTINE_SUSPENDED. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun withContext(context: CoroutineContext, block: Any, completion: Continuation<Any?>): Any? {
        val call: suspend () -> Any? = { kotlinx.coroutines.withContext(context, block as suspend CoroutineScope.() -> Any?) }
        return call.startCoroutineUninterceptedOrReturn(completion)
    }
}
