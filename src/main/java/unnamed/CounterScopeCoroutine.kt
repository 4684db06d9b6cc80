/*
 * Assigns a new version number to a data write, performs the write inside a WriteScope, and
 * optionally announces it afterwards. The first run increments the coordinator's shared atomic
 * counter, stores the value in versionBox, checks that the scope is still open and hands a
 * WriteDataTask to StorageCalls.runWrite. After the write finishes, a DataUpdate is offered to
 * store.updates when publish is set.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class CounterScopeCoroutine(
    val versionBox: IntBox,
    val store: StoreCore,
    val newData: Any?,
    val publish: Boolean,
    completion: Continuation<Any?>?
) : BaseSuspendLambda(2, completion), TwoArgFunction {
    /**
     * spilledBox and writeScope carry values across the label-1 resume. They are cleared before
     * the write, so the coroutine does not hold them while runWrite is suspended.
     */
    var spilledBox: IntBox? = null
    /**
     * 0 is the first run, 1 resumes with the counter value, and 2 resumes after runWrite; any
     * other value throws.
     */
    var label: Byte = 0
    var writeScope: Any? = null

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as WriteScope
        return (create(p2 as Continuation<Any?>, scope) as CounterScopeCoroutine).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        val newData = this.newData
        val publish = this.publish
        val coroutine = CounterScopeCoroutine(versionBox, store, newData, publish, completion)
        coroutine.writeScope = value
        return coroutine
    }

    override fun invokeSuspend(result: Any?): Any? {
        var current = result
        val label = this.label
        val unit = Unit
        val newData = this.newData
        val store = this.store
        val versionBox = this.versionBox
        val suspended = COROUTINE_SUSPENDED
        written@ do {
            val target: IntBox
            val scope: WriteScope
            if (label != 0.toByte()) {
                if (label != 1.toByte()) {
                    if (label == 2.toByte()) {
                        ResultUtils.throwOnFailure(current)
                        break@written
                    }
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                target = this.spilledBox!!
                scope = this.writeScope as WriteScope
                ResultUtils.throwOnFailure(current)
            } else {
                ResultUtils.throwOnFailure(current)
                scope = this.writeScope as WriteScope
                val coordinator = store.coordinator()
                this.writeScope = scope
                this.spilledBox = versionBox
                this.label = 1
                // incrementAndGet gives each call a distinct value. A counter at 4 yields 5, which
                // becomes versionBox.value and the version in the DataUpdate.
                val next = (coordinator.versionState.counter as AtomicInteger).incrementAndGet()
                val boxed: Any = next
                if (boxed === suspended) {
                    return suspended
                }
                current = boxed
                target = versionBox
            }
            target.value = (current as Number).toInt()
            this.writeScope = null
            this.spilledBox = null
            this.label = 2
            // The version is already taken at this point, so a closed scope throws with the
            // counter still advanced.
            if (scope.closed.get()) {
                throw IllegalStateException("This scope has already been closed.")
                return null
            }
            val done = StorageCalls.runWrite(scope.context, WriteDataTask(scope, newData, null), this)
            if ((if (done !== suspended) unit else done) === suspended) {
                return suspended
            }
        } while (false)
        if (publish) {
            // A null newData is reported with hash 0.
            store.updates.offer(DataUpdate(newData?.hashCode() ?: 0, versionBox.value, newData))
        }
        return unit
    }
}
