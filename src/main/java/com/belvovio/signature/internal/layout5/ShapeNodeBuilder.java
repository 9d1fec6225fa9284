/*
 * Tree node whose children are SiblingNode parts placed into boxes. getRenderer chooses the box
 * for a part from the part's flags. attachTo makes sure the first child sits in that box.
 * removeNode unlinks a part from the sibling chain and repairs the first and last child slots.
 * clearSiblings moves every child except the first into the box owning its next sibling.
 */
package com.belvovio.signature.internal.layout5;

abstract class ShapeNodeBuilder extends StoryNode
{
    @Override
    final ShapeBase2 getRenderer(final LayoutElement doc) throws Exception {
        doc.getParent();
        // For flags 8 and 32, an existing last child is returned; otherwise a new SiblingNode is
        // inserted and the first child is returned. For 16384, the box comes from the parent
        // MathArgumentBase, matched against the view ancestor with flag 2. Any other flag throws
        // IllegalStateException.
        switch (doc.getFlags()) {
            case 8:
            case 32: {
                if (null != this.getFirstChild()) {
                    return (ShapeBase2)this.getLastChild();
                }
                // The neighbouring builders' last and first children are the link points. Each is
                // null when that neighbouring builder does not exist.
                this.insertNode((this.getNextSibling() != null) ? (SiblingNode)((ShapeNodeBuilder)this.getNextSibling()).getLastChild() : null, (this.getPreviousSibling() != null) ? (SiblingNode)((ShapeNodeBuilder)this.getPreviousSibling()).getFirstChild() : null, new SiblingNode(), true);
                if (null != this.getFirstChild()) {
                    this.getLastChild();
                    break;
                }
                break;
            }
            case 16384: {
                final Container3 mathFormatBase = (Container3)this.getView().findAncestorWithFlag(2);
                final BlockBox blockBox = ((MathArgumentBase)this.getParent()).findChild(mathFormatBase, true);
                final MathArgumentBase parentBase = (MathArgumentBase)blockBox.getParent();
                blockBox.getParentComposite();
                return blockBox;
            }
            default: {
                throw new IllegalStateException("Unexpected part type.");
            }
        }
        return (ShapeBase2)this.getFirstChild();
    }
    
    @Override
    final void attachTo(final LayoutNode2 parentBlock) throws Exception {
        super.attachTo(parentBlock);
        this.resetView();
        // The first child is passed as the part, so attachTo expects this builder to have at least
        // one child.
        final BlockBox blockBox = (BlockBox)this.getRenderer((SiblingNode)this.getFirstChild());
        // The child moves only when it is not already in the chosen box.
        if (((SiblingNode)this.getFirstChild()).getParentComposite() != blockBox) {
            ((SiblingNode)this.getFirstChild()).moveTo(blockBox, false);
        }
    }
    
    static RunPart resolveDocNode(final LayoutElement part) {
        part.hasContext();
        part.getStory();
        final ShapeNodeBuilder builder = (ShapeNodeBuilder)part.getParent().findAncestorOfType(2);
        return builder.getView();
    }
    
    final RunPart getRootNode() {
        return this.getView();
    }
    
    @Override
    final void removeNode(final LayoutElement part) throws Exception {
        // The neighbours are joined to each other first, so the chain skips over the removed part.
        if (null != part.getPreviousSibling()) {
            part.getPreviousSibling().setNextSibling(part.getNextSibling());
        }
        if (null != part.getNextSibling()) {
            part.getNextSibling().setPreviousSibling(part.getPreviousSibling());
        }
        if (part == this.getFirstChild()) {
            // The part's own links are still intact here. The first slot passes to its previous
            // sibling only if that sibling belongs to this builder; otherwise it becomes null.
            this.onFirstChildSet((part.getPreviousSibling() != null) ? ((part.getPreviousSibling().getParent() == this) ? part.getPreviousSibling() : null) : null);
        }
        if (part == this.getLastChild()) {
            this.onLastChildSet((part.getNextSibling() != null) ? ((part.getNextSibling().getParent() == this) ? part.getNextSibling() : null) : null);
        }
        // A builder left with no children resets its view.
        if (this.getFirstChild() == null && this.getLastChild() == null) {
            this.resetView();
        }
        // The part's links are cleared last because the steps above still read them.
        part.setPreviousSibling(null);
        part.setNextSibling(null);
        part.setParentLink((LayoutNode2)null);
    }
    
    final void clearSiblings(final boolean b) throws Exception {
        // No children, or exactly one, leaves nothing to move.
        if (this.getFirstChild() == this.getLastChild()) {
            return;
        }
        // Each round moves the current last child into the box that owns its next sibling. The
        // loop stops once the last child is the first one, so the first child stays.
        while (this.getLastChild() != this.getFirstChild()) {
            final SiblingNode lastChild = (SiblingNode)this.getLastChild();
            lastChild.moveTo((BlockBox)((SiblingNode)lastChild.getNextSibling()).getParentComposite(), false);
        }
    }
}
