/*
 * Container node that stores a target layout node and an integer index. Each rendered child is
 * appended and its size is added to the container's running size.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

public class IndexedTargetNode extends Container2 {
    private LayoutNode target = null;
    private int index;

    public final void setTarget(LayoutNode layoutNode) {
        this.target = layoutNode;
    }

    public final LayoutNode getTarget() {
        return this.target;
    }

    public final void setIndex(int i) {
        this.index = i;
    }

    public final int getIndex() {
        return this.index;
    }

    @Override
    public void renderChildren(LayoutNode layoutNode) {
        addChild((Node2)layoutNode);
        setSize(getSize() + layoutNode.getSize());
    }
}
