/*
 * Container node holding one target layout node. Rendering a child appends it and adds the child's
 * size to the container's running size.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

public class SingleTargetNode extends Container2 {
    private LayoutNode target = null;

    public final void setTarget(LayoutNode layoutNode) {
        this.target = layoutNode;
    }

    public final LayoutNode getTarget() {
        return this.target;
    }

    @Override
    public void renderChildren(LayoutNode layoutNode) {
        addChild((Node2)layoutNode);
        setSize(getSize() + layoutNode.getSize());
    }
}
