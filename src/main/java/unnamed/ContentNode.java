/*
 * Parent data node whose transform returns itself, ignoring the density and the incoming value.
 */
package unnamed;

public final class ContentNode extends NodeBase implements ParentDataNode {
    public NodeRef childNode;

    @Override
    public final Object transform(DensityScope density, Object obj) {
        return this;
    }
}
