/*
 * Traversable node holding a NodeState; every instance reports the same shared DEFAULT key as its
 * value.
 */
package unnamed;

public final class ScrollableNode extends NodeBase implements TraversableNode {
    public static final TraverseKey DEFAULT = new TraverseKey((byte) 3);
    public final NodeState state;

    public ScrollableNode(NodeState state) {
        this.state = state;
    }

    @Override
    public final Object getValue() {
        return DEFAULT;
    }
}
