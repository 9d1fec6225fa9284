/*
 * Models one junction point of a border grid as a node in a tree, where parent, first child and
 * sibling links set which borders meet at the point. Each node stores its own up, left, down and
 * right borders, and the getters fall back to Border.DEFAULT_INSTANCE when the neighbouring node
 * is missing. resolveJoin must run before the side and relation queries are meaningful, because it
 * fills flags and relation. splitAfterX and splitBeforeX insert new points along the x axis and
 * keep y unchanged.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.c.a.w.ref.RefBoolean;

final class BorderNode {
    // Packed coordinates; x is held in the low 32 bits.
    private long point = 0L;
    private Border upBorder;
    private Border leftBorder;
    private Border downBorder;
    private Border rightBorder;
    private int flags;
    private BorderNode parent;
    private BorderNode firstChild;
    private BorderNode prevSibling;
    private BorderNode nextSibling;
    private int level;
    private int relation;

    /**
     * Compares the four borders around the point in a ring: up/left, left/child-up,
     * child-up/next-left and next-left/up. Each match sets two side bits. flags is reset first, so
     * a repeat call gives the same result as a first call. weak takes the flag value from the last
     * matching comparison only.
     */
    final void resolveJoin() {
        this.flags = 0;
        boolean weak = false;
        RefBoolean weakFlag = new RefBoolean(false);
        if (this.getUpBorder().isEquivalentTo(this.getLeftBorder(), weakFlag)) {
            // Bit 1 is read by hasUpSide, 2 by hasLeftSide, 4 by hasDownSide and 8 by
            // hasRightSide.
            this.flags |= 1;
            this.flags |= 4;
            weak = weakFlag.get();
        }
        if (this.getLeftBorder().isEquivalentTo(this.getChildUpBorder(), weakFlag)) {
            this.flags |= 4;
            this.flags |= 2;
            weak = weakFlag.get();
        }
        if (this.getChildUpBorder().isEquivalentTo(this.getNextLeftBorder(), weakFlag)) {
            this.flags |= 2;
            this.flags |= 8;
            weak = weakFlag.get();
        }
        if (this.getNextLeftBorder().isEquivalentTo(this.getUpBorder(), weakFlag)) {
            this.flags |= 8;
            this.flags |= 1;
            weak = weakFlag.get();
        }
        // Relation codes are 1 for joined, 2 for joined with the weak flag (isPartial), 3 for
        // split, 4 for crossing and 0 for none. isJoined treats both 1 and 2 as joined.
        if (this.flags != 0) {
            this.relation = weak ? 2 : 1;
            return;
        }
        if (this.getUpBorder().isVisiblyEqual(this.getChildUpBorder())) {
            this.relation = 3;
            // A split becomes a crossing only when left matches next-left, left has the same line
            // style as up, and left is strictly wider. For example, a left width of 2 over an up
            // width of 1 gives 4, while equal widths keep 3.
            if (this.getLeftBorder().isVisiblyEqual(this.getNextLeftBorder())) {
                boolean crossing = this.getLeftBorder().getLineStyle() == this.getUpBorder().getLineStyle() && this.getLeftBorder().getRenderedWidth() > this.getUpBorder().getRenderedWidth();
                if (crossing) {
                    this.relation = 4;
                }
            }
        } else {
            if (this.getLeftBorder().isVisiblyEqual(this.getNextLeftBorder())) {
                this.relation = 4;
                return;
            }
            this.relation = 0;
        }
    }

    final long getPoint() {
        return this.point;
    }

    final void setPoint(long value) {
        this.point = value;
    }

    final boolean isRootNode() {
        return this.parent == null;
    }

    final boolean hasNoFirstChild() {
        return this.firstChild == null;
    }

    final boolean isFirstSibling() {
        return this.prevSibling == null;
    }

    final boolean isLastSibling() {
        return this.nextSibling == null;
    }

    /**
     * A root node has no node above it, so it reports the default border instead of its stored
     * field.
     */
    final Border getUpBorder() {
        return this.isRootNode() ? Border.DEFAULT_INSTANCE : this.upBorder;
    }

    final void setUpBorder(Border value) {
        this.upBorder = value;
    }

    final Border getChildUpBorder() {
        return this.hasNoFirstChild() ? Border.DEFAULT_INSTANCE : this.firstChild.getUpBorder();
    }

    final Border getLeftBorder() {
        return this.isFirstSibling() ? Border.DEFAULT_INSTANCE : this.leftBorder;
    }

    final void setLeftBorder(Border value) {
        this.leftBorder = value;
    }

    final Border getNextLeftBorder() {
        return this.isLastSibling() ? Border.DEFAULT_INSTANCE : this.nextSibling.getLeftBorder();
    }

    final Border getDownBorder() {
        // The stored down border only counts when there is a previous sibling whose level is
        // neither 1 nor 2 and this node has a child. Otherwise the default border is returned.
        return !this.isFirstSibling() && !this.hasNoFirstChild() && this.prevSibling.level != 1 && this.prevSibling.level != 2 ? this.downBorder : Border.DEFAULT_INSTANCE;
    }

    final void setDownBorder(Border value) {
        this.downBorder = value;
    }

    final Border getRightBorder() {
        // This node's own level is tested here, while getDownBorder tests the previous sibling's
        // level.
        return !this.isLastSibling() && !this.hasNoFirstChild() && this.level != 3 && this.level != 2 ? this.rightBorder : Border.DEFAULT_INSTANCE;
    }

    final void setRightBorder(Border value) {
        this.rightBorder = value;
    }

    /**
     * Walks back over previous siblings with level 3 or 2, but never past the first sibling. It
     * then descends from there with findLastInChain.
     */
    final BorderNode findPrevAligned() {
        if (this.isFirstSibling() || this.hasNoFirstChild()) {
            return null;
        }
        BorderNode prev = this.prevSibling;
        while (prev != null && !prev.isFirstSibling() && (prev.level == 3 || prev.level == 2)) {
            prev = prev.prevSibling;
        }
        return BorderNode.findLastInChain(prev);
    }

    final BorderNode findNextAligned() {
        if (this.isLastSibling() || this.hasNoFirstChild()) {
            return null;
        }
        // The walk starts at this node, not at its next sibling. The result is the sibling after
        // the node found by findLastInChain, so it can be null.
        BorderNode next = this;
        while (next != null && !next.isLastSibling() && (next.level == 1 || next.level == 2)) {
            next = next.nextSibling;
        }
        if ((next = BorderNode.findLastInChain(next)) != null) {
            next = next.nextSibling;
        }
        return next;
    }

    final BorderNode getParent() {
        return this.parent;
    }

    final void setParent(BorderNode value) {
        this.parent = value;
    }

    final BorderNode getFirstChild() {
        return this.firstChild;
    }

    final void setFirstChild(BorderNode value) {
        this.firstChild = value;
    }

    final void setPrevSibling(BorderNode value) {
        this.prevSibling = value;
    }

    final BorderNode getNextSibling() {
        return this.nextSibling;
    }

    final void setNextSibling(BorderNode value) {
        this.nextSibling = value;
    }

    /**
     * Follows the chain of single first children downward and stops at the first child that has a
     * next sibling. For A→B→C where C has sibling D, it returns C; with no branching it returns
     * the deepest node.
     */
    private static BorderNode findLastInChain(BorderNode node) {
        if (node == null) {
            return node;
        }
        while (node.firstChild != null) {
            if (node.firstChild.nextSibling != null) {
                return node.firstChild;
            }
            node = node.firstChild;
        }
        return node;
    }

    final boolean isPartial() {
        return this.relation == 2;
    }

    final boolean isSplit() {
        return this.relation == 3;
    }

    final boolean isCrossing() {
        return this.relation == 4;
    }

    final boolean isJoined() {
        return this.relation == 1 || this.relation == 2;
    }

    /**
     * Returns 0 when the node is not joined, even though flags is always 0 in that case after
     * resolveJoin.
     */
    final int countSides() {
        if (!this.isJoined()) {
            return 0;
        }
        int count = 0;
        if (this.hasUpSide()) {
            ++count;
        }
        if (this.hasLeftSide()) {
            ++count;
        }
        if (this.hasDownSide()) {
            ++count;
        }
        if (this.hasRightSide()) {
            ++count;
        }
        return count;
    }

    final boolean hasUpSide() {
        return (this.flags & 1) != 0;
    }

    final boolean hasLeftSide() {
        return (this.flags & 2) != 0;
    }

    final boolean hasDownSide() {
        return (this.flags & 4) != 0;
    }

    final boolean hasRightSide() {
        return (this.flags & 8) != 0;
    }

    final void offsetBy(float dx, float dy) {
        // x is the float in the low 32 bits, y comes from FloatBits.unpackY, and both are repacked
        // after the offset.
        this.point = FloatBits.packPoint(Float.intBitsToFloat((int)this.point) + dx, FloatBits.unpackY(this.point) + dy);
    }

    final BorderNode splitAfterX(float x) {
        BorderNode remainder = this.firstChild;
        // A new point is inserted only strictly between this x and the first child's x, or
        // anywhere right of this x if there is no child. With this x at 10 and the child at 30, x
        // = 20 inserts a node, while 10 or 30 returns null.
        boolean hasHole = Float.intBitsToFloat((int)this.point) < x && (this.hasNoFirstChild() || x < Float.intBitsToFloat((int)remainder.point));
        if (!hasHole) {
            return null;
        }
        BorderNode extra = new BorderNode();
        extra.point = FloatBits.packPoint(x, FloatBits.unpackY(this.point));
        this.firstChild = extra;
        extra.parent = this;
        if (remainder != null) {
            // Only the old first child is moved under the new node; its sibling links are not
            // touched.
            extra.firstChild = remainder;
            remainder.parent = extra;
        }
        return extra;
    }

    final BorderNode splitBeforeX(float x) {
        if (!this.isRootNode()) {
            // A non-root node inserts under its parent. Only a root can gain a new node to its
            // left, and that node becomes the new root.
            return this.parent.splitAfterX(x);
        }
        boolean hasHole = x < Float.intBitsToFloat((int)this.point);
        if (!hasHole) {
            return null;
        }
        BorderNode extra = new BorderNode();
        extra.point = FloatBits.packPoint(x, FloatBits.unpackY(this.point));
        this.parent = extra;
        extra.firstChild = this;
        return extra;
    }

    final BorderNode getRoot() {
        BorderNode node = this;
        while (node.parent != null) {
            node = node.parent;
        }
        return node;
    }

    final void setLevel(int value) {
        this.level = value;
    }
}
