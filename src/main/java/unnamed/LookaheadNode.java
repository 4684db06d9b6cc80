/*
 * Lookahead-pass layout node that routes measuring, intrinsic sizes and alignment-line queries to
 * the owning layout node's lookahead delegate and policies. An alignment query first marks where
 * the line is used, then lays out the children with alignment placement forced on, then reads the
 * line from the delegate's alignment values. Measuring records the constraints, resets each
 * child's measured-by-parent usage and stores the measure policy's result. It then returns this
 * node as the placeable.
 */
package unnamed;

public final class LookaheadNode extends LayoutNodeBase {

    public LookaheadNode(NodeCoordinator layoutNode) {
        super(layoutNode);
    }

    @Override
    public final int measureAndPlace(AlignmentLine alignmentLine) {
        LookaheadPassDelegate lookaheadPassDelegate = coordinator.layoutNode.layoutDelegate.lookaheadPassDelegate;
        AlignmentLines alignmentLines = lookaheadPassDelegate.alignmentLines;
        // While no query is in progress, this flags whether the line is used during the parent's
        // measure or during its layout. During lookahead measuring with dirty lines, it also sets
        // both pending flags so that layout runs again for alignment.
        if (!lookaheadPassDelegate.queryInProgress) {
            LayoutNodeDelegate nodeDelegate = lookaheadPassDelegate.nodeDelegate;
            if (nodeDelegate.layoutState == LayoutState.LookaheadMeasuring) {
                alignmentLines.usedDuringParentMeasurement = true;
                if (alignmentLines.dirty) {
                    nodeDelegate.lookaheadLayoutPending = true;
                    nodeDelegate.lookaheadLayoutPendingForAlignment = true;
                }
            } else {
                alignmentLines.usedDuringParentLayout = true;
            }
        }
        LookaheadPlaceable childDelegate = lookaheadPassDelegate.innerCoordinator().lookaheadDelegate;
        // Saves the inner lookahead delegate's previous placing-for-alignment flag so it can be
        // restored after the children are laid out. Null here means no delegate existed.
        Boolean wasPlacingForAlignment;
        if (childDelegate != null) {
            wasPlacingForAlignment = childDelegate.placingForAlignment;
        } else {
            wasPlacingForAlignment = null;
        }
        LookaheadPlaceable childDelegate2 = lookaheadPassDelegate.innerCoordinator().lookaheadDelegate;
        if (childDelegate2 != null) {
            // Alignment placement is forced on for the duration of layoutChildren, so the children
            // are placed while the alignment lines are collected.
            childDelegate2.placingForAlignment = true;
        }
        lookaheadPassDelegate.layoutChildren();
        LookaheadPlaceable childDelegate3 = lookaheadPassDelegate.innerCoordinator().lookaheadDelegate;
        if (childDelegate3 != null) {
            // Restores the saved flag, or false when there was no delegate before.
            childDelegate3.placingForAlignment = wasPlacingForAlignment != null ? wasPlacingForAlignment.booleanValue() : false;
        }
        Integer position = (Integer) alignmentLines.lineValues.get(alignmentLine);
        int width;
        if (position != null) {
            width = position;
        } else {
            // A missing line yields Integer.MIN_VALUE, and that sentinel is also recorded in the
            // cache and returned.
            width = Integer.MIN_VALUE;
        }
        alignmentLineCache.record(width, alignmentLine);
        return width;
    }

    @Override
    public final void clearPlaceholders() {
        LookaheadPassDelegate lookaheadPassDelegate = coordinator.layoutNode.layoutDelegate.lookaheadPassDelegate;
        lookaheadPassDelegate.onPlaced();
    }

    @Override
    public final Placeable withConstraints(long constraints) {
        setMeasuredConstraints(constraints);
        NodeCoordinator coordinator = this.coordinator;
        MutableVector layoutChildren = coordinator.layoutNode.childrenVector();
        Object[] content = layoutChildren.content;
        int childCount = layoutChildren.size;
        // Each child's usage is reset to NotUsed before measuring, so usage left from an earlier
        // measure does not carry over.
        for (int i = 0; i < childCount; i++) {
            LookaheadPassDelegate lookaheadPassDelegate = ((LayoutNode) content[i]).layoutDelegate.lookaheadPassDelegate;
            lookaheadPassDelegate.measuredByParent = UsageByParent.NotUsed;
        }
        LayoutNode layoutChild = coordinator.layoutNode;
        // The policy measures with this node as its scope. Its result is stored before this node
        // is returned, so the returned placeable carries the new result.
        setMeasureResult(layoutChild.measurePolicy.measure(this, layoutChild.childMeasurables(), constraints));
        return this;
    }

    /**
     * Each intrinsic query asks the measure policy of the intrinsics policy's owner, passing the
     * owner's outer coordinator and child measurables. The four methods differ only in which
     * intrinsic they request.
     */
    @Override
    public final int maxIntrinsicWidth(int height) {
        IntrinsicsPolicy provider = coordinator.layoutNode.intrinsicsPolicy();
        MeasurePolicy intrinsicsPolicy = provider.measurePolicy();
        LayoutNode layoutChild = (LayoutNode) provider.owner;
        return intrinsicsPolicy.maxIntrinsicWidth(layoutChild.nodes.outerCoordinator, layoutChild.childMeasurables(), height);
    }

    @Override
    public final int minIntrinsicWidth(int height) {
        IntrinsicsPolicy provider = coordinator.layoutNode.intrinsicsPolicy();
        MeasurePolicy intrinsicsPolicy = provider.measurePolicy();
        LayoutNode layoutChild = (LayoutNode) provider.owner;
        return intrinsicsPolicy.minIntrinsicWidth(layoutChild.nodes.outerCoordinator, layoutChild.childMeasurables(), height);
    }

    @Override
    public final int maxIntrinsicHeight(int width) {
        IntrinsicsPolicy provider = coordinator.layoutNode.intrinsicsPolicy();
        MeasurePolicy intrinsicsPolicy = provider.measurePolicy();
        LayoutNode layoutChild = (LayoutNode) provider.owner;
        return intrinsicsPolicy.maxIntrinsicHeight(layoutChild.nodes.outerCoordinator, layoutChild.childMeasurables(), width);
    }

    @Override
    public final int minIntrinsicHeight(int width) {
        IntrinsicsPolicy provider = coordinator.layoutNode.intrinsicsPolicy();
        MeasurePolicy intrinsicsPolicy = provider.measurePolicy();
        LayoutNode layoutChild = (LayoutNode) provider.owner;
        return intrinsicsPolicy.minIntrinsicHeight(layoutChild.nodes.outerCoordinator, layoutChild.childMeasurables(), width);
    }
}
