/*
 * Pairs an annotation marker with the node that carries the same id in its document. It answers
 * whether both are still attached and whether anything mergeable lies between them.
 */
package com.belvovio.signature.internal.layout5;

final class MarkupPair {
    private AnnotationNode marker;
    private NodeBase paired;

    MarkupPair(AnnotationNode first) {
        this.marker = first;
        this.paired = this.marker != null ? NodeFinder.findListById(this.marker.getDocument(), this.marker.getId()) : null;
    }

    /**
     * Here the marker is searched for among context's children, with findStart passed through to
     * that search, and its partner is looked up in context's document.
     */
    MarkupPair(Node context, boolean findStart) {
        this.marker = NodeFinder.findChildShape(context, findStart);
        this.paired = this.marker != null ? NodeFinder.findListById(context.getDocument(), this.marker.getId()) : null;
    }

    final AnnotationNode getMarker() {
        return this.marker;
    }

    final NodeBase getPaired() {
        return this.paired;
    }

    final boolean isComplete() {
        return this.marker != null && this.paired != null
                && !this.marker.isDetached() && !this.paired.isDetached();
    }

    /**
     * An incomplete pair counts as not empty. Otherwise a pre-order walk runs from the marker,
     * bounded by the partner, and returns false at the first node MergeUtil accepts for the
     * marker's block or non-block kind.
     */
    final boolean isEmpty() {
        if (!this.isComplete()) {
            return false;
        }
        Node current = this.marker.nextPreOrder(this.paired);
        while (current != null) {
            if (MergeUtil.canMerge(current, this.marker instanceof VisitableNode)) {
                return false;
            }
            current = current.nextPreOrder(this.paired);
        }
        return true;
    }

    final boolean isBlockMarker() {
        return this.marker instanceof VisitableNode;
    }

    final void remove() {
        this.marker.remove();
        this.paired.remove();
    }
}
