// Stand-in: layout, node, input and graphics types used only by library-fragment files
// (LookaheadNode, BaseNode, ContentNode, ScrollableNode, PlaceableDrawer, path commands,
// BlendModeColorFilter, TextIndent, TransitionAnimationState, ParcelStateCreator, Stoppable, FocusFlingListener,
// ClickSpan, GatedDensity) and by ValueHolder's kinds other than 4. Plain behaviour; real Compose
// and Android types where they fit.
package unnamed

import android.graphics.BlendMode
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.atomic.AtomicReference

// LookaheadNode
abstract class Placeable
class AlignmentLine
class AlignmentLineCache : HashMap<Any?, Int>() { fun record(value: Int, line: Any?) { put(line, value) } }
enum class LayoutState { Measuring, LookaheadMeasuring, LayingOut, LookaheadLayingOut, Idle }
enum class UsageByParent { InMeasureBlock, InLayoutBlock, NotUsed }
class MutableVector(@JvmField var content: Array<Any?>, @JvmField var size: Int)
class LookaheadPlaceable { @JvmField var placingForAlignment = false }
class AlignmentLines {
    @JvmField var usedDuringParentMeasurement = false
    @JvmField var usedDuringParentLayout = false
    @JvmField var dirty = false
    @JvmField val lineValues = HashMap<Any?, Int>()
}
class LayoutNodeDelegate {
    @JvmField var layoutState = LayoutState.Idle
    @JvmField var lookaheadLayoutPending = false
    @JvmField var lookaheadLayoutPendingForAlignment = false
    @JvmField val lookaheadPassDelegate = LookaheadPassDelegate(this)
}
class LookaheadPassDelegate(@JvmField val nodeDelegate: LayoutNodeDelegate) {
    @JvmField val alignmentLines = AlignmentLines()
    @JvmField var queryInProgress = false
    @JvmField var measuredByParent = UsageByParent.NotUsed
    @JvmField var inner: NodeCoordinator? = null
    @JvmField var placed = false
    fun innerCoordinator() = inner!!
    fun layoutChildren() { alignmentLines.dirty = false; nodeDelegate.lookaheadLayoutPending = false }
    fun onPlaced() { placed = true }
}
class NodeCoordinator(@JvmField val layoutNode: LayoutNode, density: Density, override val layoutDirection: LayoutDirection) :
    MeasureScope, Density by density {
    @JvmField var lookaheadDelegate: LookaheadPlaceable? = null
}
// MeasurePolicy's intrinsic members (in ComposeLayout.kt) take these.
class NodeChain(@JvmField val outerCoordinator: NodeCoordinator)
class IntrinsicsPolicy(@JvmField val owner: Any, private val policy: MeasurePolicy) { fun measurePolicy() = policy }
abstract class LayoutNodeBase(@JvmField val coordinator: NodeCoordinator) : Placeable(), MeasureScope by coordinator {
    @JvmField val alignmentLineCache = AlignmentLineCache()
    @JvmField var constraints = 0L
    @JvmField var result: MeasureResult? = null
    fun setMeasuredConstraints(c: Long) { constraints = c }
    fun setMeasureResult(r: MeasureResult) { result = r }
    abstract fun measureAndPlace(line: AlignmentLine): Int
    abstract fun clearPlaceholders()
    abstract fun withConstraints(constraints: Long): Placeable
    abstract fun maxIntrinsicWidth(height: Int): Int
    abstract fun minIntrinsicWidth(height: Int): Int
    abstract fun maxIntrinsicHeight(width: Int): Int
    abstract fun minIntrinsicHeight(width: Int): Int
}

// BaseNode
object EmptyLocalMap : LocalMap(androidx.compose.runtime.CompositionLocalMap.Empty)
object RuntimeFlags { @JvmField val DEBUG_MODE = AtomicReference(false) }
class CallbackHolder
class MovableState
class MovableReference
class ContextElement
class ScopeResult
class Composition
class ScopeSet
class HitResult
class Position
class ScopeRecord

// ContentNode, ScrollableNode, PlaceableDrawer, path commands
abstract class NodeBase : Modifier.Node()
interface DensityScope
interface ParentDataNode { fun transform(density: DensityScope, parentData: Any?): Any? }
class NodeRef
class NodeState
interface TraversableNode { fun getValue(): Any? }
class TraverseKey(@JvmField val kind: Byte)
class PlaceItem { @JvmField var x = 0; @JvmField var y = 0 }
class PlaceScope {
    @JvmField val placed = ArrayList<PlaceItem>()
    companion object {
        @JvmStatic fun place(scope: PlaceScope, item: PlaceItem, x: Int, y: Int) { item.x = x; item.y = y; scope.placed.add(item) }
    }
}
abstract class PathCommand(@JvmField val flags: Int)

// BlendModeColorFilter
object Api29Filters {
    @JvmStatic fun ensureLoaded() {}
    @JvmStatic fun create(argb: Int, mode: BlendMode) = android.graphics.BlendModeColorFilter(argb, mode)
}
object ColorConvert { @JvmStatic fun toArgb(color: Long) = Color(color.toULong()).toArgb() }
object ColorValue {
    @JvmField val MARKER = 0
    @JvmStatic fun describe(color: Long) = Color(color.toULong()).toString()
}
object LongValues { @JvmStatic fun same(a: Long, b: Long) = a == b }
object BlendModes {
    private val names = ("Clear Src Dst SrcOver DstOver SrcIn DstIn SrcOut DstOut SrcAtop DstAtop Xor Plus Modulate " +
        "Screen Overlay Darken Lighten ColorDodge ColorBurn HardLight Softlight Difference Exclusion Multiply Hue " +
        "Saturation Color Luminosity").split(' ')
    @JvmStatic fun describe(mode: Int) = names.getOrElse(mode) { "Unknown" }
}

// TextIndent: a text unit packs its kind in bits 32-39 and the float bits below.
enum class TextUnitKind { Unspecified, Sp, Em }
object TextUnits {
    @JvmField val kinds = TextUnitKind.values()
    @JvmStatic fun areEqual(a: Long, b: Long) = a == b
    @JvmStatic fun format(unit: Long): String {
        val v = java.lang.Float.intBitsToFloat(unit.toInt())
        // A kind byte above 2 indexes past kinds and throws ArrayIndexOutOfBoundsException here,
        // whereas Compose's TextUnit.toString gives "Invalid" for an unknown type.
        return when (kinds[(unit ushr 32 and 0xFF).toInt()]) { TextUnitKind.Sp -> "$v.sp"; TextUnitKind.Em -> "$v.em"; else -> "Unspecified" }
    }
}

// TransitionAnimationState, TypefaceValue, ParcelStateCreator
interface AnimationSpec : androidx.compose.animation.core.AnimationSpec<Any?>
class SpecOverride
class Segment(private val initial: Any?, private val target: Any?) { fun initialState() = initial; fun targetState() = target }
class TransitionState(@JvmField var segment: Segment, @JvmField var seeking: Boolean) {
    fun currentSegment() = segment
    fun isSeeking() = seeking
}
class Transition(@JvmField val state: TransitionState)
class AnimationState(initial: Any?) {
    @JvmField val valueState = mutableStateOf(initial)
    @JvmField var target: Any? = initial
    @JvmField var spec: AnimationSpec? = null
    fun updateInitialAndTarget(initial: Any?, target: Any?, spec: AnimationSpec?) { valueState.value = initial; this.target = target; this.spec = spec }
    fun updateTarget(target: Any?, spec: AnimationSpec?, newTarget: Any?, override: SpecOverride?) { this.target = target; this.spec = spec }
}
enum class StatePolicy { NEVER_EQUAL, STRUCTURAL, REFERENTIAL }
class SavedMutableState(@JvmField val value: Any?, @JvmField val policy: StatePolicy)

// Stoppable, FocusFlingListener, ClickSpan
interface NodeCallbacks { fun onTick() }
class PointerEventInfo
class EventPass
object BoundsExpansion { @JvmField val sentinel = 0; @JvmField val NONE = 0L }
interface FocusController { fun moveFocus(direction: Int, force: Boolean): Boolean }
class FocusHostView(private val focusOwner: FocusController) { fun getFocusOwner(): Any = focusOwner }
class ComposeViewHost(@JvmField val view: FocusHostView)
class FlingFocusHandler(@JvmField val owner: ComposeViewHost, @JvmField var suppressed: Boolean, @JvmField var orientation: Int)
class LinkTarget

// GatedDensity
class SuspendMutex(private val mutex: Mutex = Mutex()) {
    fun isLocked() = mutex.isLocked
    suspend fun lock() = mutex.lock()
    fun unlock(owner: Any?) = mutex.unlock(owner)
}

// ValueHolder: pointer records, views, bounds
class PointerSample(
    val id: Long, val uptime: Long, val position: Long, val screenPosition: Long, val down: Boolean, val pressure: Float,
    val type: Int, val activeHover: Boolean, val historical: List<Any?>, val scrollDelta: Long, val originalPosition: Long,
    val classification: Int
)
class PointerEventBatch(val pointers: List<PointerSample>)
class PointerState(val uptime: Long, val screenPosition: Long, val down: Boolean)
class PointerChange(
    val id: Long, val uptime: Long, val position: Long, val down: Boolean, val pressure: Float, val previousUptime: Long,
    val previousPosition: Long, val previousDown: Boolean, val type: Int, val activeHover: Boolean, val historical: List<Any?>,
    val scrollDelta: Long, val originalPosition: Long, val classification: Int
)
fun interface PositionMapper { fun screenToLocal(position: Long): Long }
class ViewKindHolder(var view: View, val kind: Byte)
/** Kind 10 shows the soft keyboard for its view. */
class KindedRunnable(val target: Any?, val kind: Byte) : Runnable {
    override fun run() {
        val view = target as View
        (view.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, 0)
    }
}
