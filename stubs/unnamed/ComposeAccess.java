// Stand-in helper: reaches the Compose entry points that compiled code calls but Kotlin source may
// not (published-internal node setters, measure-policy factories, scope instances, composable
// lambdas remembered by key). Used by the renamed Compose types in ComposeRuntime.kt and
// ComposeLayout.kt.
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.node.ComposeUiNode;

final class ComposeAccess {
    private ComposeAccess() {
    }

    static final Object UI_NODE = ComposeUiNode.Companion;
    static final kotlin.jvm.functions.Function0<?> NODE = ComposeUiNode.Companion.getConstructor();
    static final kotlin.jvm.functions.Function2<?, ?, ?> SET_POLICY = ComposeUiNode.Companion.getSetMeasurePolicy();
    static final kotlin.jvm.functions.Function2<?, ?, ?> SET_LOCALS = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    static final kotlin.jvm.functions.Function2<?, ?, ?> SET_KEY_HASH = ComposeUiNode.Companion.getSetCompositeKeyHash();
    static final kotlin.jvm.functions.Function2<?, ?, ?> SET_MODIFIER = ComposeUiNode.Companion.getSetModifier();

    /** An unchecked cast, for composable lambdas given where a function type is taken. */
    @SuppressWarnings("unchecked")
    static <T> T cast(Object value) {
        return (T) value;
    }

    static androidx.compose.runtime.internal.ComposableLambda rememberLambda(int key, Object block, androidx.compose.runtime.Composer composer) {
        // tracked is fixed at true and changed at 0 here, while the library's
        // rememberComposableLambda takes both from its caller.
        return ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 0);
    }

    static androidx.compose.ui.layout.MeasurePolicy column(Arrangement.Vertical arrangement, Alignment.Horizontal alignment, androidx.compose.runtime.Composer composer, int changed) {
        return ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, changed);
    }

    static androidx.compose.ui.layout.MeasurePolicy row(Arrangement.Horizontal arrangement, Alignment.Vertical alignment, androidx.compose.runtime.Composer composer, int changed) {
        return RowKt.rowMeasurePolicy(arrangement, alignment, composer, changed);
    }

    static androidx.compose.ui.layout.MeasurePolicy box(Alignment alignment, boolean propagateMinConstraints) {
        return BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints);
    }

    static androidx.compose.ui.Modifier materialize(androidx.compose.runtime.Composer composer, androidx.compose.ui.Modifier modifier) {
        return ComposedModifierKt.materializeModifier(composer, modifier);
    }

    static androidx.compose.foundation.ScrollState rememberScroll(androidx.compose.runtime.Composer composer) {
        // The scroll always starts at 0, the library's default initial value, because the default
        // mask 1 marks initial as not given; rememberScrollState itself accepts any start.
        return androidx.compose.foundation.ScrollKt.rememberScrollState(0, composer, 0, 1);
    }

    static int updateChangedFlags(int flags) {
        return androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    static androidx.compose.ui.Modifier weight(androidx.compose.ui.Modifier modifier, float weight, boolean fill) {
        return RowScopeInstance.INSTANCE.weight(modifier, weight, fill);
    }

    static androidx.compose.ui.Modifier align(androidx.compose.ui.Modifier modifier, Alignment.Horizontal alignment) {
        return ColumnScopeInstance.INSTANCE.align(modifier, alignment);
    }
}
