/*
 * Records one end of a range around a node. At construction it snapshots the node's previous
 * sibling, next sibling and parent, whether this is the start, and the optional inner and outer
 * boundary nodes. It also derives whether the inner node lies within the outer one.
 */
package com.belvovio.signature.internal.layout5;

final class RangeBoundary {
    RangeBoundary(Node node, boolean isStart) {
        this(node, isStart, null, null);
    }

    RangeBoundary(Node node, boolean isStart, Node innerBoundary, Node outerBoundary) {
        this.node = node;
        // These are captured once; later moves of the node do not update them, so they describe
        // where it stood when the boundary was made.
        this.previousSibling = node.getPreviousSibling();
        this.nextSibling = node.getNextSibling();
        this.parentNode = node.getParentNode();
        this.isStart = isStart;
        if (innerBoundary != null) {
            // The inner node is attached by MergeUtil before being stored, so construction changes
            // it as a side effect.
            MergeUtil.attachNode(innerBoundary);
        }
        this.innerNode = innerBoundary;
        this.outerNode = outerBoundary;

        // False whenever there is no outer node, as with the two-argument constructor.
        this.isInside = (outerBoundary != null && outerBoundary.contains(innerBoundary));
    }

    // ----------------------------------------------------------------------
    private Node node;

    final Node getNode() {
        return node;
    }

    private boolean isStart;

    final boolean isStartBoundary() {
        return isStart;
    }

    private Node innerNode;

    final Node getInnerNode() {
        return innerNode;
    }

    private Node outerNode;

    final Node getOuterNode() {
        return outerNode;
    }

    final int getDisplacement() {
        RangeBoundary r = this;
        if (r.outerNode != null) {
            r = this;
            // Requires the outer node to be a DisplaceableNode, or the cast throws
            // ClassCastException; without an outer node the method returns 2.
            return ((DisplaceableNode) r.outerNode).getDisplacedByCustomXml();
        } else {
            return 2;
        }
    }

    private boolean isInside;

    final boolean isInside() {
        return isInside;
    }

    // ----------------------------------------------------------------------
    private Node previousSibling;

    final Node getPreviousSibling() {
        return previousSibling;
    }

    private Node nextSibling;

    final Node getNextSibling() {
        return nextSibling;
    }

    private CompositeNode parentNode;

    final CompositeNode getParent() {
        return parentNode;
    }
}
