// Stand-in: hands the renamed Compose UI/foundation layout types on to the real ones: layout
// nodes and their setters (Layout's ReusableComposeNode steps), column/row/box measure policies,
// modifiers, arrangements, alignments and padding values.
package unnamed

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Arrangement as RealArrangement
import androidx.compose.runtime.Composer as RealComposer
import androidx.compose.ui.Alignment as RealAlignment
import androidx.compose.ui.Modifier as RealModifier
import androidx.compose.ui.layout.MeasurePolicy as RealPolicy

// ---- Nodes: ComposeUiNode's constructor and setters, applied as Updater.set does.

class NodeFactory(private val create: () -> Any) : () -> Any by create
open class NodeSetter(@JvmField val block: Function2<*, *, *>)
class PropertySetter(block: Function2<*, *, *>) : NodeSetter(block)

object NodeFactories {
    @JvmField val layoutNode = NodeFactory(ComposeAccess.NODE as () -> Any)
}

private val setPolicy = PropertySetter(ComposeAccess.SET_POLICY)
private val setLocals = PropertySetter(ComposeAccess.SET_LOCALS)
private val setKeyHash = PropertySetter(ComposeAccess.SET_KEY_HASH)
private val setModifier = PropertySetter(ComposeAccess.SET_MODIFIER)

object ComposeStatics {
    @JvmField val policySetter = setPolicy
    @JvmField val localsSetter = setLocals
    @JvmField val keyHashSetter = setKeyHash
    @JvmField val modifierSetter = setModifier
    @JvmField val topStartAlign = BoxAlignment(RealAlignment.TopStart)
    @JvmField val centerAlign = BoxAlignment(RealAlignment.Center)
    @JvmField val startAlign = HorizontalAlignment(RealAlignment.Start)
    @JvmField val trailingAlign = HorizontalAlignment(RealAlignment.End)
    @JvmField val centerVerticalAlign = VerticalAlignment(RealAlignment.CenterVertically)
}
object LayoutConstants {
    @JvmField val SET_MEASURE_POLICY = setPolicy
    @JvmField val SET_LOCAL_MAP = setLocals
    @JvmField val SET_COMPOSITE_HASH = setKeyHash
    @JvmField val SET_MODIFIER = setModifier
    @JvmField val TOP_START = Alignment(RealAlignment.TopStart)
    @JvmField val START = ComposeStatics.startAlign
    @JvmField val CENTER_VERTICALLY = ComposeStatics.centerVerticalAlign
}
object UiConstants {
    // Library fragment MapKeySet: marks the end of a key chain.
    @JvmField val UNSET: UiConstants = this
    @JvmField val setMeasurePolicy = setPolicy
    @JvmField val setLocalMap = setLocals
    @JvmField val setKeyHash = unnamed.setKeyHash
    @JvmField val setModifier = unnamed.setModifier
    @JvmField val columnAlignment = ComposeStatics.startAlign
    @JvmField val rowAlignment = RowAlignment(RealAlignment.CenterVertically)
    @JvmField val boxAlignment = ComposeStatics.topStartAlign
}
object NodeProperties {
    @JvmField val setPolicy = unnamed.setPolicy
    @JvmField val setLocals = unnamed.setLocals
    @JvmField val setKeyHash = unnamed.setKeyHash
    @JvmField val setModifier = unnamed.setModifier
    @JvmField val alignStart = ComposeStatics.startAlign
}
// ComposeUiNode.Companion, read only for its null check.
object UiNodeInfo { @JvmField val COMPANION: Any = ComposeAccess.UI_NODE }
object UiNodeStatics { @JvmField val companion = UiNodeInfo.COMPANION }
object NodeDefaults { @JvmField val shared = UiNodeInfo.COMPANION }

// Compose's LayoutNode: its constructor, and the node's own members that the library fragments read.
open class LayoutNode {
    /**
     * CONSTRUCTOR builds Compose's own LayoutNode through ComposeUiNode's constructor, not an
     * instance of this class, so the nodes it makes carry none of the fields below.
     */
    companion object { @JvmField val CONSTRUCTOR = NodeFactories.layoutNode }
    // Library fragment LookaheadNode reads a node's own members.
    @JvmField val layoutDelegate = LayoutNodeDelegate()
    /**
     * measurePolicy starts null here, so intrinsicsPolicy() throws NullPointerException until a
     * policy is set; Compose's LayoutNode starts with a placeholder policy that throws only when
     * it is used.
     */
    @JvmField var measurePolicy: MeasurePolicy? = null
    @JvmField val children = ArrayList<LayoutNode>()
    @JvmField val measurables = ArrayList<androidx.compose.ui.layout.Measurable>()
    @JvmField var nodes: NodeChain? = null
    fun childrenVector() = MutableVector(children.toTypedArray<Any?>(), children.size)
    /**
     * measurables is a separate list, filled apart from children, so adding a child adds no
     * measurable; Compose's LayoutNode reads its child measurables from its children.
     */
    fun childMeasurables(): List<androidx.compose.ui.layout.Measurable> = measurables
    /**
     * Each call makes a new IntrinsicsPolicy, while Compose's LayoutNode keeps one for its whole
     * life.
     */
    fun intrinsicsPolicy() = IntrinsicsPolicy(this, measurePolicy!!)
}

/** Updater.set: applies [value] to the current node when inserting or when it changed. */
@Suppress("UNCHECKED_CAST")
internal fun setProperty(setter: NodeSetter, composer: Composer, value: Any?) {
    val real = composer.real
    val v = when (value) {
        is Modifier -> value.real
        is MeasurePolicy -> value.real
        is LocalMap -> value.real
        else -> value
    }
    if (real.inserting || real.rememberedValue() != v) {
        real.updateRememberedValue(v)
        real.apply(v, setter.block as Function2<Any?, Any?, Unit>)
    }
}

object NodeUpdates {
    @JvmStatic fun set(setter: NodeSetter, composer: Composer, value: Any?) = setProperty(setter, composer, value)
    // The key hash is applied by set itself; nothing is left to do after it.
    @JvmStatic fun afterKeyHash(composer: Composer) {}
    @JvmStatic fun syncKeyHash(composer: Composer) {}
    @JvmStatic fun isTrue(state: StateValue) = state.value as Boolean
}
object SharedOps {
    // Library fragment RetryContinuation re-enters with its frame: the resumed result is the call's result.
    @JvmStatic fun resumeRetry(source: FlowSource?, owner: ChannelOwner?, started: Boolean, frame: RetryContinuation): Any? {
        ResultUtils.throwOnFailure(frame.result)
        return frame.result
    }
    @JvmStatic fun applyProperty(setter: NodeSetter, composer: Composer, value: Any?) = setProperty(setter, composer, value)
    @JvmStatic fun flushUpdates(composer: Composer) {}
}
object Updaters { @JvmStatic fun set(setter: NodeSetter, composer: Composer, value: Any?) = setProperty(setter, composer, value) }
object KeyHashUpdates { @JvmStatic fun setKeyHash(hash: Int, composer: Composer, setter: NodeSetter, node: Composer) = setProperty(setter, composer, hash) }
object HashUpdater { @JvmStatic fun setCompositeHash(hash: Int, composer: Composer, setter: NodeSetter, node: Composer) = setProperty(setter, composer, hash) }
object InlineHelpers { @JvmStatic fun applyKeyHash(hash: Int, composer: Composer, setter: NodeSetter, node: Composer) = setProperty(setter, composer, hash)
    // Library fragment ParcelStateCreator.
    @JvmStatic fun joinNumber(number: Int, prefix: String, suffix: String) = prefix + number + suffix
}

object ModifierMaterializer { @JvmStatic fun materialize(composer: Composer, modifier: Modifier) = UiModifier(ComposeAccess.materialize(composer.real, modifier.real)) }
object Modifiers { @JvmStatic fun materialize(composer: Composer, modifier: Modifier) = ModifierMaterializer.materialize(composer, modifier) }

// ---- Measure policies.

open class MeasurePolicy(@JvmField val real: RealPolicy) {
    // Library fragment LookaheadNode measures through the real policy.
    fun measure(scope: androidx.compose.ui.layout.MeasureScope, measurables: List<androidx.compose.ui.layout.Measurable>, constraints: Long) =
        with(real) { scope.measure(measurables, androidx.compose.ui.unit.Constraints(constraints)) }
    fun maxIntrinsicWidth(scope: IntrinsicMeasureScope, measurables: List<IntrinsicMeasurable>, height: Int) = with(real) { scope.maxIntrinsicWidth(measurables, height) }
    fun minIntrinsicWidth(scope: IntrinsicMeasureScope, measurables: List<IntrinsicMeasurable>, height: Int) = with(real) { scope.minIntrinsicWidth(measurables, height) }
    fun maxIntrinsicHeight(scope: IntrinsicMeasureScope, measurables: List<IntrinsicMeasurable>, width: Int) = with(real) { scope.maxIntrinsicHeight(measurables, width) }
    fun minIntrinsicHeight(scope: IntrinsicMeasureScope, measurables: List<IntrinsicMeasurable>, width: Int) = with(real) { scope.minIntrinsicHeight(measurables, width) }
}
class LayoutPolicy(real: RealPolicy) : MeasurePolicy(real)
class ColumnPolicy(real: RealPolicy) : MeasurePolicy(real)
class ColumnMeasurePolicy(real: RealPolicy) : MeasurePolicy(real)
class RowPolicy(real: RealPolicy) : MeasurePolicy(real)
class RowMeasurePolicy(real: RealPolicy) : MeasurePolicy(real)
class BoxPolicy(real: RealPolicy) : MeasurePolicy(real)

internal fun column(arrangement: Arrangement, alignment: Alignment, c: Composer, changed: Int) =
    ComposeAccess.column(arrangement.real as RealArrangement.Vertical, alignment.real as RealAlignment.Horizontal, c.real, changed)
internal fun row(arrangement: Arrangement, alignment: Alignment, c: Composer, changed: Int) =
    ComposeAccess.row(arrangement.real as RealArrangement.Horizontal, alignment.real as RealAlignment.Vertical, c.real, changed)
internal fun box(alignment: Alignment, propagate: Boolean) = ComposeAccess.box(alignment.real as RealAlignment, propagate)

object ColumnLayout { @JvmStatic fun columnPolicy(a: Arrangement, h: Alignment, c: Composer, changed: Int) = LayoutPolicy(column(a, h, c, changed)) }
object ColumnLayouts { @JvmStatic fun columnPolicy(a: Arrangement, h: Alignment, c: Composer, changed: Int) = ColumnPolicy(column(a, h, c, changed)) }
object ColumnMeasure { @JvmStatic fun policy(a: Arrangement, h: Alignment, c: Composer, changed: Int) = ColumnPolicy(column(a, h, c, changed)) }
object Columns { @JvmStatic fun columnMeasurePolicy(a: Arrangement, h: Alignment, c: Composer, changed: Int) = ColumnMeasurePolicy(column(a, h, c, changed)) }
object RowLayouts { @JvmStatic fun rowPolicy(a: Arrangement, v: Alignment, c: Composer, changed: Int) = RowPolicy(row(a, v, c, changed)) }
object RowMeasure { @JvmStatic fun policy(a: Arrangement, v: Alignment, c: Composer, changed: Int) = RowPolicy(row(a, v, c, changed)) }
object Rows { @JvmStatic fun rowMeasurePolicy(a: Arrangement, v: Alignment, c: Composer, changed: Int) = RowMeasurePolicy(row(a, v, c, changed)) }
object BoxLayouts { @JvmStatic fun boxPolicy(a: Alignment, propagate: Boolean) = BoxPolicy(box(a, propagate)) }
object BoxMeasure { @JvmStatic fun policy(a: Alignment, propagate: Boolean) = BoxPolicy(box(a, propagate)) }
object Boxes { @JvmStatic fun boxMeasurePolicy(a: Alignment, propagate: Boolean) = MeasurePolicy(box(a, propagate)) }

// ---- Arrangements and alignments.

open class Arrangement(@JvmField val real: Any)
class RowArrangement(real: Any) : Arrangement(real)
/** Arrangement.spacedBy(space); [alignment] (the alignment lambda) places leftover space at the start, as spacedBy does. */
class SpacedArrangement(space: Float, alignment: Any?) : Arrangement(RealArrangement.spacedBy(space.dp))
class AlignmentLambda(@JvmField val kind: Byte)
// The alignment lambda under ComposeContent's name; the library fragment ParcelStateCreator also reads it.
class SharedLambda(@JvmField val kind: Byte) {
    // Library fragment ParcelStateCreator reports an unknown state policy here.
    companion object { @JvmStatic fun fail(message: String): Nothing = throw IllegalStateException(message) }
}

open class Alignment(@JvmField val real: Any)
class BoxAlignment(real: RealAlignment) : Alignment(real)
class HorizontalAlignment(real: RealAlignment.Horizontal) : Alignment(real)
open class VerticalAlignment(real: RealAlignment.Vertical) : Alignment(real)
class RowAlignment(real: RealAlignment.Vertical) : VerticalAlignment(real)

object Layouts {
    @JvmField val columnArrangement = Arrangement(RealArrangement.Top)
    @JvmField val rowArrangement = Arrangement(RealArrangement.Start)
    @JvmStatic fun padAll(m: Modifier, all: Float) = ui(m.real.padding(all.dp))
    @JvmStatic fun padEdges(m: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int) = paddingOf(m, start, top, end, bottom, mask)
}
object CommonUtils {
    @JvmField val ROW_ARRANGEMENT = Layouts.rowArrangement
    @JvmField val COLUMN_ARRANGEMENT = Layouts.columnArrangement
    @JvmStatic fun paddingAll(m: Modifier, all: Float) = Layouts.padAll(m, all)
    @JvmStatic fun withPadding(m: Modifier, padding: PaddingValues) = ui(m.real.padding(padding))
    // Library fragment ReadOnlyPersistentMap.
    @JvmStatic fun areEqual(a: Any?, b: Any?) = a == b
}
object LayoutHelpers {
    @JvmField val defaultRowArrangement = RowArrangement(RealArrangement.Start)
    @JvmField val defaultColumnArrangement = Layouts.columnArrangement
    @JvmStatic fun padAll(m: Modifier, all: Float) = Layouts.padAll(m, all)
    @JvmStatic fun padBy(m: Modifier, padding: PaddingValues) = CommonUtils.withPadding(m, padding)
    @JvmStatic fun padSides(m: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int) = paddingOf(m, start, top, end, bottom, mask)
    @JvmStatic fun clip(m: Modifier, shape: Shape) = ui(m.real.clip(shape))
    @JvmStatic fun paddingValues(all: Float) = FixedPadding(PaddingValues(all.dp))
}

/** Modifier.padding(start, top, end, bottom); mask bits 1, 2, 4, 8 leave a side at 0. */
internal fun paddingOf(m: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int) = ui(m.real.padding(
    start = if (mask and 1 != 0) 0.dp else start.dp, top = if (mask and 2 != 0) 0.dp else top.dp,
    end = if (mask and 4 != 0) 0.dp else end.dp, bottom = if (mask and 8 != 0) 0.dp else bottom.dp))

// ---- Modifiers: one wrapper over the real Modifier, under each name the bodies declare.

open class Modifier(@JvmField val real: RealModifier)
open class UiModifier(real: RealModifier) : Modifier(real)
class BaseModifier private constructor() : UiModifier(RealModifier) { companion object { @JvmField val DEFAULT = BaseModifier() } }
class ModifierRoot private constructor() : UiModifier(RealModifier) { companion object { @JvmField val EMPTY = ModifierRoot() } }
object EmptyModifier : UiModifier(RealModifier)
class FillModifier(real: RealModifier) : UiModifier(real)
/** RowScope's Modifier.weight. */
class WeightModifier(weight: Float, fill: Boolean) : UiModifier(ComposeAccess.weight(RealModifier, weight, fill))
class LayoutWeight(weight: Float, fill: Boolean) : UiModifier(ComposeAccess.weight(RealModifier, weight, fill))
/** ColumnScope's Modifier.align. */
class AlignModifier(alignment: HorizontalAlignment) : UiModifier(ComposeAccess.align(RealModifier, alignment.real as RealAlignment.Horizontal))

internal fun ui(m: RealModifier) = UiModifier(m)

/**
 * fill is always true, which is also the library's default for Modifier.weight.
 */
object Weights { @JvmStatic fun weight(weight: Float) = WeightModifier(weight, true) }

object SizeModifiers {
    /**
     * Built once from the empty Modifier with fraction 1, the library's default, so it takes no
     * receiver and no other fraction.
     */
    @JvmField val fillSize = FillModifier(RealModifier.fillMaxSize())
    @JvmStatic fun fillWidth(m: Modifier, fraction: Float) = ui(m.real.fillMaxWidth(fraction))
}
object Sizing {
    @JvmField val fillMax = SizeModifiers.fillSize
    @JvmField val FILL_MAX_SIZE = SizeModifiers.fillSize
    @JvmStatic fun fillWidth(m: Modifier, fraction: Float) = SizeModifiers.fillWidth(m, fraction)
    @JvmStatic fun fillMaxWidth(m: Modifier, fraction: Float) = SizeModifiers.fillWidth(m, fraction)
    @JvmStatic fun height(m: Modifier, height: Float) = ui(m.real.height(height.dp))
    @JvmStatic fun heightIn(m: Modifier, min: Float, max: Float) = ui(m.real.heightIn(min.dp, max.dp))
    @JvmStatic fun heightRange(m: Modifier, min: Float, max: Float) = heightIn(m, min, max)
    @JvmStatic fun size(m: Modifier, size: Float) = ui(m.real.size(size.dp))
}

object ScrollUtil {
    @JvmStatic fun rememberScroll(composer: Composer): ScrollState = ComposeAccess.rememberScroll(composer.real)
    /**
     * reverseScrolling and flingBehavior are not taken, so they keep the library's defaults: no
     * reversal and the default fling.
     */
    @JvmStatic fun verticalScroll(m: Modifier, state: ScrollState, enabled: Boolean) = ui(m.real.verticalScroll(state, enabled))
}
object Scrolling {
    @JvmStatic fun rememberScroll(composer: Composer) = ScrollUtil.rememberScroll(composer)
    @JvmStatic fun rememberScrollState(composer: Composer) = ScrollUtil.rememberScroll(composer)
    @JvmStatic fun verticalScroll(m: Modifier, state: ScrollState, enabled: Boolean) = ScrollUtil.verticalScroll(m, state, enabled)
}

object Backgrounds { @JvmStatic fun background(m: Modifier, color: Long, shape: Shape) = ui(m.real.background(Color(color.toULong()), shape)) }
object Shapes { @JvmStatic fun rounded(radius: Float): Shape = RoundedCornerShape(radius.dp) }

// ---- Padding values: the real PaddingValues under each name.

open class PaddingSpec(@JvmField val real: PaddingValues) : PaddingValues by real
class FixedPadding(real: PaddingValues) : PaddingSpec(real)
class ContentPadding(real: PaddingValues) : PaddingSpec(real)
