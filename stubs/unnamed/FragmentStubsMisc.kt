// Stand-in: reflection, task, network and small support types used only by library-fragment files
// (FunctionReference, SyntheticJavaProperty, ReflectiveAdapter, ThrowingContinuation,
// RetryContinuation, CancellationWithReason, TaskRunnable, ScheduledTask, Initializer, Defaults,
// Defaults2, Gate, Idle, ContentSource, NetworkResponse). Plain behaviour.
package unnamed

// Callable references (CallableRef, PropertyView and CallableRefBase are Java: raw KCallable)
interface HasArity { fun getArity(): Int }
interface FunctionType
interface PropertyGetter { fun ensureReflection(); fun getSyntheticValue(syntheticId: Any?): Any? }
object ReceiverMarker { @JvmField val NONE: Any = kotlin.jvm.internal.CallableReference.NO_RECEIVER }
class SyntheticOwner
object ReflectionSupport { @JvmField val factory = Any() }
class ReflectionUnavailableError(message: String) : Error(message)
open class ReflectiveBase @Throws(NoSuchMethodException::class) constructor(cls: Class<*>) {
    @JvmField val constructor: java.lang.reflect.Constructor<*> = cls.getDeclaredConstructor()
}

// Continuations and tasks
interface CoroutineContext
interface Continuation { fun resume(result: Any?, context: CoroutineContext): Any? }
class FlowSource
class ChannelOwner
class CancellationOwner
interface Disposable { fun execute() }
/** What holds a TaskScope; TaskRunnable releases it. */
class ScopeOwner { var released = false; fun release() { released = true } }
interface Task { fun run() }
abstract class TimedTask(@JvmField val time: Long) : Runnable { override fun toString() = "Task[time=$time]" }
abstract class StatusState
object RegistryDefaults
class ServiceRegistry
class PresetValue(@JvmField val kind: Byte)
object DefaultValues
class DefaultGate
interface CacheKeyPart
class ContentSpec

// NetworkResponse
class HeaderSet(@JvmField val entries: List<Pair<String, String>>) { override fun toString() = entries.toString() }
class BodySource(@JvmField val content: okio.ByteString)

// Text and hash helpers
object TextUtil {
    @JvmStatic fun concat(vararg parts: String?) = parts.joinToString("")
    @JvmStatic fun mixHash(hash: Int, factor: Int, text: String) = (hash + text.hashCode()) * factor
}
object FormatUtil {
    @JvmStatic fun concat(vararg parts: String?) = parts.joinToString("")
    @JvmStatic fun mixHash(hash: Int, factor: Int, value: Long) = (hash + value.hashCode()) * factor
}
