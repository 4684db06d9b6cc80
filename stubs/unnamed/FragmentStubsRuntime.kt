// Stand-in: coroutine, flow, snapshot and store types used only by library-fragment files
// (ActionModeCoroutine, CounterScopeCoroutine, EmitValueCoroutine) and by ValueHolder's kinds other
// than 4. They hand on to kotlinx.coroutines, Compose snapshots and the lifecycle's ViewModelStore.
package unnamed

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.compose.animation.core.FloatAnimationSpec
import androidx.compose.runtime.ExperimentalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.Snapshot
import androidx.lifecycle.ViewModelStore
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.Optional
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// Runs a suspend block for a hand-written state machine: its result, or COROUTINE_SUSPENDED.
internal fun Continuation<Any?>.runSuspend(block: suspend () -> Unit): Any? = block.startCoroutineUninterceptedOrReturn(this)

// ActionModeCoroutine
class CompletionSignal {
    private val done = CompletableDeferred<Unit>()
    fun complete() = done.complete(Unit)
    fun await(continuation: Continuation<Any?>) = continuation.runSuspend { done.await() }
}
interface ToolbarSession
class ToolbarState { var shown = false; fun reset() { shown = false } }
class ToolbarRequest
class ToolbarCompletion { val signal = CompletionSignal() }
class ToolbarItemAction(val toolbar: ActionModeToolbar, val request: ToolbarRequest, val kind: Byte)
class ActionModeSpec(val completion: ToolbarCompletion, val primary: ToolbarItemAction, val secondary: ToolbarItemAction, val view: View)
class ActionModeToolbar(val view: View, val state: ToolbarState, val callbackTransformer: ((Any?) -> Any?)?) : ToolbarSession {
    var showRunnable: ShowActionModeRunnable? = null
    var hideRunnable: ToolbarTask? = null
    var actionMode: ActionMode? = null
}
/** An empty floating mode; its end completes the spec's signal. */
class FloatingActionModeCallback(val spec: ActionModeSpec) : ActionMode.Callback2() {
    override fun onCreateActionMode(mode: ActionMode, menu: Menu) = true
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = false
    override fun onDestroyActionMode(mode: ActionMode) { spec.completion.signal.complete() }
}
class ShowActionModeRunnable(val toolbar: ActionModeToolbar, val spec: ActionModeSpec, val completion: ToolbarCompletion, val kind: Byte) : Runnable {
    override fun run() {
        toolbar.actionMode = toolbar.view.startActionMode(FloatingActionModeCallback(spec), ActionMode.TYPE_FLOATING)
        if (toolbar.actionMode == null) completion.signal.complete()
    }
}
/** Kind 3 finishes the toolbar's action mode. */
class ToolbarTask(val toolbar: ActionModeToolbar, val kind: Byte) : Runnable { override fun run() { toolbar.actionMode?.finish() } }
class ContextMenuRequest { val completion = CompletionSignal() }
class ContextMenuSession(val menuState: MutableState<Any?>) : ToolbarSession

// CounterScopeCoroutine
class IntBox { @JvmField var value = 0 }
class VersionState { val counter = AtomicInteger() }
class StoreCoordinator { val versionState = VersionState() }
class DataUpdate(val hash: Int, val version: Int, val data: Any?)
class StoreCore(private val coordinator: StoreCoordinator) {
    val updates = ConcurrentLinkedQueue<DataUpdate>()
    fun coordinator() = coordinator
}
class WriteScope(val context: CoroutineContext) { val closed = AtomicBoolean(); var data: Any? = null }
class WriteDataTask(val scope: WriteScope, val newData: Any?, val completion: Continuation<Any?>?) { fun run() { scope.data = newData } }
object StorageCalls {
    fun runWrite(context: CoroutineContext, task: WriteDataTask, continuation: Continuation<Any?>) =
        continuation.runSuspend { withContext(context) { task.run() } }
}

// EmitValueCoroutine
class EventSink(private val collector: FlowCollector<Any?>) {
    fun emit(value: Any?, continuation: Continuation<Any?>) = continuation.runSuspend { collector.emit(value) }
}
class RawEvent
class DirectEvent
class WrappedEvent(val event: RawEvent)

// ValueHolder: flows
interface SuspendBlock { suspend fun execute(collector: FlowCollector<Any?>) }
interface SuspendSource { suspend fun callSuspend(collector: FlowCollector<Any?>) }
interface BlockForwarder { suspend fun forward(block: SuspendBlock): Any?; fun getHandle(): SuspendSource }
class BlockAdapter(val block: SuspendBlock, val completion: Continuation<Any?>?, val kind: Byte) : SuspendBlock {
    override suspend fun execute(collector: FlowCollector<Any?>) = block.execute(collector)
}
/** Passes values on until released. */
class CheckedCollector(private val collector: FlowCollector<Any?>, val context: CoroutineContext) : FlowCollector<Any?> {
    private var released = false
    override suspend fun emit(value: Any?) { check(!released) { "Collector used after release" }; collector.emit(value) }
    fun release() { released = true }
}

// ValueHolder: connection plans
class CallState { @Volatile var canceled = false }
class PlannedConnection
class ConnectStep(val nextPlan: ConnectPlan?, val failure: IOException?)
interface ConnectPlan {
    fun isReady(): Boolean
    fun connectTcp(): ConnectStep
    fun connectSecure(): ConnectStep
    fun handleSuccess(): PlannedConnection?
}
class ConnectionPlanner(val call: CallState, private val routes: Iterator<ConnectPlan>) {
    val deferredPlans = ArrayDeque<ConnectPlan>()
    fun plan() = deferredPlans.removeFirstOrNull() ?: routes.next()
    /**
     * The failed connection is ignored here, so this only reports whether a deferred plan or
     * another route is left; OkHttp's route planner also uses that connection to decide whether
     * its route can be tried again.
     */
    fun hasNext(failed: PlannedConnection?) = deferredPlans.isNotEmpty() || routes.hasNext()
}
interface ConnectionFinder { fun fetchNext(): PlannedConnection?; fun asQueue(): ConnectionPlanner }
class UnrecoverableIOException(message: String?) : IOException(message)

// ValueHolder: other kinds
class LookupKey
interface ValueMapper { fun findOptional(key: Any?): Optional<*> }
interface InstallResultCallback { fun reportResult(code: Int, data: Any?) }
interface ValueCarrier
interface SpecProvider { fun get(i: Int): FloatAnimationSpec }
interface ValueVector { fun count(): Int; fun valueAt(i: Int): Float }
interface ElementSource
object SourceDefaults { val DEFAULT = Any() }
class PairedSource(val first: Any?, val second: ElementSource)
class StoreEntry(val store: ViewModelStore) { var cleared = false }
class StoreEntries : HashMap<String?, StoreEntry>() { fun lookup(key: String?) = get(key) }
class StoreRegistry { val entries = StoreEntries() }
class StoreProvider(val registryLazy: Lazy<StoreRegistry>)
class ManagedValueStore { var released = false; var installed = false; var entries = 0; fun enter() { entries++ } }
object ErrorReporter { fun report(message: String) { android.util.Log.e("ErrorReporter", message) } }
object Errors {
    @JvmStatic fun fail(message: String): Nothing = throw IllegalStateException(message)
    @JvmStatic fun reject(message: String): Nothing = throw IllegalArgumentException(message)
    @JvmStatic fun noSuchElement(): Nothing = throw NoSuchElementException()
}

// ValueHolder: watched reads through Compose snapshots
object SnapshotRoot { fun current() = Snapshot.current }
fun Snapshot.takeSnapshot(observer: ((Any) -> Unit)?) = takeNestedSnapshot(observer)
@OptIn(ExperimentalComposeApi::class) fun Snapshot.enter(): Snapshot? = unsafeEnter()
@OptIn(ExperimentalComposeApi::class) fun Snapshot.Companion.restore(previous: Snapshot?) = current.unsafeLeave(previous)
object StateChecks { fun fail(message: String): Nothing = throw IllegalStateException(message) }
class WatchChannel
fun interface ValueAction { fun compute(): Any? }
class Subscription(val value: Any?, val channel: WatchChannel)
class ValueSet(val elements: Array<Any?>, val metadata: LongArray)
abstract class ObservationManager {
    var running: WatchChannel? = null
    abstract fun readObserverFor(channel: WatchChannel): ((Any) -> Unit)?
    fun beginRun(channel: WatchChannel) { running = channel }
    fun endRun() { running = null }
}
/** Records the first value read for its one channel. */
class SingleChannelManager : ObservationManager() {
    var channel: WatchChannel? = null
    var singleValue: Any? = null
    var valueSet: ValueSet? = null
    override fun readObserverFor(channel: WatchChannel): (Any) -> Unit = { if (singleValue == null) { this.channel = channel; singleValue = it } }
    fun dispose() { channel = null; singleValue = null; valueSet = null }
}
class MultiChannelManager : ObservationManager() {
    val subscriptions = ArrayList<Subscription>()
    var started = false
    override fun readObserverFor(channel: WatchChannel): (Any) -> Unit = { subscriptions.add(Subscription(it, channel)) }
    fun start() { started = true }
}
