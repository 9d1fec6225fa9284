/*
 * Presents a header or footer row node as a shape transform. Position and size come from the
 * source node's integer values divided by 1000, and the clip rectangle spans the parent's width.
 * When processed, the row's paragraph is marked as header or footer, and its child nodes are
 * visited between enterSpan and leaveSpan.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RectF;

final class TimedShape
        extends ShapeTransform {
    private LayoutParent parent;

    TimedShape(NodeBase reference, LayoutParent parent) {
        super(reference);
        this.parent = parent;
    }

    @Override
    final float getScaleX() {
        // Without a source node, position, size and processing all fall back to zero or nothing.
        if (this.sourceNode == null) {
            return 0.0f;
        }
        int horizontalOffset = this.sourceNode.getHorizontalPosition();
        // For example, a horizontal position of 2500 becomes 2.5f.
        return (float) horizontalOffset / 1000.0f;
    }

    @Override
    final float getWidth() throws Exception {
        if (this.sourceNode == null) {
            return 0.0f;
        }
        int width = this.sourceNode.getWidth();
        return (float) width / 1000.0f;
    }

    @Override
    final float getScaleY() throws Exception {
        if (this.sourceNode == null) {
            return 0.0f;
        }
        int verticalOffset = this.sourceNode.getVerticalPosition();
        return (float) verticalOffset / 1000.0f;
    }

    @Override
    final float getHeight() throws Exception {
        if (this.sourceNode == null) {
            return 0.0f;
        }
        int height = this.sourceNode.getHeight();
        return (float) height / 1000.0f;
    }

    @Override
    final RectF getClipRect() throws Exception {
        // The clip starts at the negated horizontal offset: an offset of 2500, a parent width of
        // 10000 and a height of 3000 give (-2.5, 0, 10.0, 3.0).
        return new RectF(-this.getScaleX(), 0.0f, (float) this.parent.getWidth() / 1000.0f, this.getHeight());
    }

    @Override
    final void process(NodeVisitor visitor) throws Exception {
        if (this.sourceNode == null) {
            return;
        }
        // The source node must be a LayoutRowHeader, or this cast throws ClassCastException.
        LayoutRowHeader rowFormat = (LayoutRowHeader) this.sourceNode;
        if (rowFormat.isHeader()) {
            rowFormat.getParagraph().markHeader();
        } else {
            rowFormat.getParagraph().markFooter();
        }
        visitor.enterSpan(this);
        this.processNodes(visitor, rowFormat.getChildNodes());
        visitor.leaveSpan(this);
    }

    final boolean isHeader() {
        // Assumes a non-null LayoutRowHeader source, unlike the getters above that check for null.
        return ((LayoutRowHeader) this.sourceNode).isHeader();
    }
}
