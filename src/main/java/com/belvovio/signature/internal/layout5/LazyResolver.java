/*
 * Supplies the shape renderer for a node in this story. When the story has no child yet, it gets
 * or creates the owner's wrap frame, attaches it, and links the resulting first child to this node
 * and the container story before returning that child.
 */
package com.belvovio.signature.internal.layout5;

class LazyResolver extends StoryNode {
    @Override
    final ShapeBase2 getRenderer(final NodeBase node) {
        ShapeBase2 renderer;
        if (null == this.getFirstChild()) {
            final ShapeLayoutItem owner = ((StoryRange)this.getContainer()).getOwner();
            final WrapFrame parent = owner.getOrCreateWrapFrame(true);
            this.setWrapFrame(parent);
            this.onLastChildSet(this.getFirstChild());
            this.getFirstChild().setParentLink(this);
            this.getFirstChild().setStory((StoryHost)this.getContainer());
            renderer = (ShapeBase2)this.getFirstChild();
        }
        else {
            NodeBase found;
            // Otherwise the nearest styled node before, then after, the given node supplies the
            // renderer through its parent composite, with the first child as fallback.
            if ((found = node.getContainer().findStyledBackward(node)) != null) {
                renderer = found.getParentComposite();
            }
            else {
                if ((found = node.getContainer().findStyledForward(node)) != null) {
                    return found.getParentComposite();
                }
                renderer = (ShapeBase2)this.getFirstChild();
            }
        }
        return renderer;
    }
}
