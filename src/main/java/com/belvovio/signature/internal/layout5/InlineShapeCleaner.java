/*
 * Prunes a cloned node tree. A node is dropped if its type is skipped or if it is a shape whose
 * outermost enclosing shape is not inline. When clone is true, composite children are checked
 * recursively and removed in place. transform returns null when the root itself is dropped;
 * otherwise it returns the same node.
 */
package com.belvovio.signature.internal.layout5;

final class InlineShapeCleaner implements NodeTransformer
{
    /**
     * When true, node types 19, 20, 33 and 34 survive; when false they are dropped with the block
     * node types.
     */
    private boolean keepMarkers;
    
    InlineShapeCleaner(final boolean keepMarkers) {
        this.keepMarkers = keepMarkers;
    }
    
    @Override
    public final Node transform(final Node tree, final Node cloneNode, final boolean clone, final NodePairHandler context) {
        return this.pruneNode(cloneNode, clone);
    }
    
    private Node pruneNode(final Node src, final boolean clone) {
        if (this.isFloatingNode(src)) {
            return null;
        }
        if (clone && src.isComposite()) {
            Node cur;
            // The next sibling is read before recursing because child.remove() detaches the child
            // from the chain.
            for (Node child = ((CompositeNode)src).getFirstChild(); child != null; child = cur) {
                cur = child.getNextSibling();
                // The recursion always passes true, so composites nested at any depth are pruned
                // too.
                if (this.pruneNode(child, true) == null) {
                    child.remove();
                }
            }
        }
        return src;
    }
    
    private boolean isFloatingNode(final Node src) {
        if (this.isSkippedNodeType(src.getNodeType())) {
            return true;
        }
        if (!TableUtil.isShapeNode(src)) {
            return false;
        }
        // the outermost shape decides whether the whole shape tree is inline
        Node node = src;
        // Climbs while the parent is still a shape. For a shape inside a group inside a group, it
        // stops at the outer group, whose isInline result decides for the whole tree.
        while (node.getParentNode() != null) {
            if (!TableUtil.isShapeNode(node.getParentNode())) {
                break;
            }
            node = node.getParentNode();
        }
        return !((ShapeBase)node).isInline();
    }
    
    private boolean isSkippedNodeType(final int type) {
        switch (type) {
            case 19:
            case 20:
            case 33:
            case 34: {
                return !this.keepMarkers;
            }
            default: {
                return TableUtil.isBlockNodeType(type);
            }
        }
    }
}
