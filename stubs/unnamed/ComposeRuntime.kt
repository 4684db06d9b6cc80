// Stand-in: hands the renamed Compose runtime types (composer, remembered slots, composable
// lambdas, states, locals) on to androidx.compose.runtime. The compiled bodies take a Composer
// stand-in; whatever calls a body wraps the real composer in a new one (see BodyCall).
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, kotlinx.serialization.InternalSerializationApi::class)

package unnamed

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.Composer as RealComposer
import androidx.compose.runtime.internal.ComposableLambda as RealLambda

/** The composer as the bodies read it; [inserting] and [compoundKeyHash] follow each group move. */
open class Composer(@JvmField val real: RealComposer) {
    @JvmField var inserting = false
    @JvmField var compoundKeyHash = 0L
    @JvmField var compoundKey = 0L

    init { sync() }

    // The key hash is kept zero-extended, so Long.hashCode gives back the runtime's int.
    private fun sync() {
        inserting = real.inserting
        compoundKeyHash = real.compoundKeyHash.toLong() and 0xffffffffL
        compoundKey = compoundKeyHash
    }

    fun changed(value: Any?) = real.changed(value)
    fun changedInstance(value: Any?) = real.changedInstance(value)
    fun shouldExecute(force: Int, changed: Boolean) = changed || !real.skipping
    fun skipToGroupEnd() = real.skipToGroupEnd()
    fun rememberedValue(): Any? = real.rememberedValue()
    fun updateRememberedValue(value: Any?) = real.updateRememberedValue(value)

    fun startReplaceGroup(key: Int) { real.startReplaceGroup(key); sync() }
    fun startGroup(key: Int) = startReplaceGroup(key)
    /** Closes a node when [node], else a replace group. */
    fun end(node: Boolean) { if (node) real.endNode() else real.endReplaceGroup(); sync() }
    fun endGroup(node: Boolean) = end(node)
    fun startReusableNode() { real.startReusableNode(); sync() }
    fun startNode() = startReusableNode()
    fun createNode(factory: NodeFactory) { real.createNode(factory); sync() }
    fun useNode() { real.useNode(); sync() }

    @Suppress("UNCHECKED_CAST")
    fun consume(local: Any?): Any? = real.consume((if (local is LocalKey) local.real else local) as CompositionLocal<Any?>)
    fun currentLocals() = LocalsMap(real.currentCompositionLocalMap)
    fun currentLocalMap() = currentLocals()
    fun currentCompositionLocalMap() = currentLocals()

    /** What rememberedValue() gives for an unfilled slot. */
    companion object { @JvmField val Empty: Any = RealComposer.Empty }
}

class UiComposer(real: RealComposer) : Composer(real)

open class LocalMap(@JvmField val real: CompositionLocalMap?)
class LocalsMap(real: CompositionLocalMap) : LocalMap(real)

/** A composition local as the bodies name it. */
class LocalKey(@JvmField val real: ProvidableCompositionLocal<*>)

/** The library fragment Defaults makes one of these when it loads. */
class EmptySlot

// Composable bodies: (receiver, composer, changed) or (composer, changed).
interface Composable : Function3<Any?, Any?, Any?, Any?>
interface ComposableContent : Composable
interface BiFunctionLike : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = apply(p1, p2)
    fun apply(p1: Any?, p2: Any?): Any? = invoke(p1, p2)
}

/** Receivers the bodies check by name (ItemScope, CardScope, ...): the real scope wrapped. */
class ScopeRef(@JvmField val real: Any) : ItemScope, SectionScope, CardScope, RowContentScope, FormScope, ListScope
interface ItemScope
interface SectionScope
interface CardScope
interface RowContentScope
interface FormScope
interface ListScope

/**
 * Calls a body from real Compose: wraps the real composer, and the receiver where it is a scope.
 * One class per arity, since a function cast checks the first FunctionN a class implements.
 */
abstract class BodyCall(@JvmField val body: Any) {
    override fun equals(other: Any?) = other is BodyCall && other.body == body
    override fun hashCode() = body.hashCode()

    protected fun arg(p: Any?): Any? = when (p) {
        is PaddingSpec, is Action -> p
        is Function0<*> -> ActionRef(p)
        is PaddingValues -> ContentPadding(p)
        is androidx.compose.foundation.layout.RowScope, is androidx.compose.foundation.layout.ColumnScope,
        is androidx.compose.foundation.layout.BoxScope, is androidx.compose.foundation.lazy.LazyItemScope -> ScopeRef(p)
        else -> p
    }

    companion object {
        @JvmStatic fun of(body: Any): BodyCall = when (body) {
            is Function4<*, *, *, *, *> -> Call4(body)
            is Function3<*, *, *, *> -> Call3(body)
            else -> Call2(body)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private class Call2(body: Any) : BodyCall(body), Function2<Any?, Any?, Any?> {
        override fun invoke(c: Any?, changed: Any?): Any? = (body as Function2<Any?, Any?, Any?>).invoke(UiComposer(c as RealComposer), changed)
    }

    @Suppress("UNCHECKED_CAST")
    private class Call3(body: Any) : BodyCall(body), Function3<Any?, Any?, Any?, Any?> {
        override fun invoke(p1: Any?, c: Any?, changed: Any?): Any? =
            (body as Function3<Any?, Any?, Any?, Any?>).invoke(arg(p1), UiComposer(c as RealComposer), changed)
    }

    @Suppress("UNCHECKED_CAST")
    private class Call4(body: Any) : BodyCall(body), Function4<Any?, Any?, Any?, Any?, Any?> {
        override fun invoke(p1: Any?, p2: Any?, c: Any?, changed: Any?): Any? =
            (body as Function4<Any?, Any?, Any?, Any?, Any?>).invoke(arg(p1), arg(p2), UiComposer(c as RealComposer), changed)
    }
}

/** A composable slot as BasicField's decoration box and BiFunctionAdapter name it. */
interface Context2

/** A composable lambda (the runtime's ComposableLambda) whose block is a compiled body. */
open class ComposableBlock(@JvmField val impl: RealLambda) : RealLambda by impl, Context2 {
    constructor(key: Int, tracked: Boolean, block: Any) : this(composableLambdaInstance(key, tracked, BodyCall.of(block)))
    override fun equals(other: Any?) = other is ComposableBlock && other.impl === impl
    override fun hashCode() = impl.hashCode()
}
open class ContentLambda(impl: RealLambda) : ComposableBlock(impl) {
    constructor(key: Int, block: Any) : this(composableLambdaInstance(key, false, BodyCall.of(block)))
}
class ComposableLambda(impl: RealLambda) : ContentLambda(impl)

object ComposableLambdas {
    /** rememberComposableLambda for a body. */
    @JvmStatic fun remember(key: Int, body: Any, composer: Composer) = ComposableLambda(ComposeAccess.rememberLambda(key, BodyCall.of(body), composer.real))
    /** An icon button (IconButton) with its enabled flag. */
    @JvmStatic fun iconButton(onClick: Callback0, modifier: Modifier?, enabled: Boolean, shape: Any?, colors: Any?, border: Any?, interaction: Any?,
        content: Any, composer: Composer, changed: Int, default: Int) = iconButton(onClick, modifier, bit(default, 2) || enabled, content, composer)
}

object Strings {
    @JvmStatic fun supervisorJob() = JobHandle(kotlinx.coroutines.SupervisorJob())
    /** updateChangedFlags. */
    @JvmStatic fun changedFlags(flags: Int) = ComposeAccess.updateChangedFlags(flags)
    @JvmStatic fun get(flags: Int) = changedFlags(flags)
    @JvmStatic fun concat(vararg parts: String?) = parts.joinToString("")
    @JvmStatic fun missingFields(seen: Int, golden: Int, descriptor: kotlinx.serialization.descriptors.SerialDescriptor) =
        kotlinx.serialization.internal.throwMissingFieldException(seen, golden, descriptor)
}

/** Runs [content] in the composition of [this] (a composable lambda called with the real composer). */
internal fun Composer.emit(content: @androidx.compose.runtime.Composable () -> Unit) {
    ComposeAccess.cast<Function2<RealComposer, Int, Any?>>(content).invoke(real, 0)
}

/** A `() -> Unit` given as a body's receiver (a close action). */
class ActionRef(@JvmField val block: Function0<*>) : Action { override fun invoke(): Any? = block() }

// Callbacks the bodies cast their remembered lambdas to. Each name is a function type; the
// members named differently by their callers hand on to one another, so implementing any one of
// them is enough.
interface Callback0 : Function0<Any?>
interface Action : Callback0
interface Producer : Action {
    override fun invoke(): Any? = create()
    fun create(): Any? = invoke()
}
interface FunctionRef : Callback0
interface Callback1 : Function1<Any?, Any?>
interface Sink : Callback1 {
    override fun invoke(p1: Any?): Any? = draw(p1)
    fun draw(p1: Any?): Any? = apply(p1)
    fun apply(p1: Any?): Any? = invoke(p1)
}

// States: Compose's State and MutableState.
interface StateValue : State<Any?>
interface ReadableState : StateValue
interface MutableStateValue : StateValue, MutableState<Any?>

/** A snapshot state holder (mutableStateOf). */
open class StateHolder(initial: Any?) : MutableStateValue, ReadableState {
    private val state = mutableStateOf(initial)
    override var value: Any?
        get() = state.value
        set(v) { state.value = v }
    override fun component1() = value
    override fun component2(): (Any?) -> Unit = { value = it }
}

/** An int state (MutableIntState), kept in the fields that hold states. */
class PageCounter(initial: Int) : StateHolder(initial) {
    fun getIntValue() = value as Int
    fun setIntValue(v: Int) { value = v }
}

object StateUtils {
    @JvmStatic fun isSet(state: StateValue) = state.value as Boolean
}
