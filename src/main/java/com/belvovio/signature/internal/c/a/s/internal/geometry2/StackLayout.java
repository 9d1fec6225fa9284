/*
 * Lays out GlyphRun children from left to right along a cursor that starts at origin plus leading,
 * with an optional head element in front of them. appendItem lays out the run's glyphs, places the
 * run at the cursor and advances by its width. It then recomputes the tallest run and gives every
 * child, and the head, that height as its vertical location. setHead re-places all children: after
 * a HeadMarker they start at origin, after any other head they start past the head's width.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.util2.TypeHelper;

class StackLayout extends CompositeShapeBase {
    private ChildShape head;
    /**
     * The largest child height, also used as the shared vertical location in alignVertically.
     */
    private double maxHeight;
    private final double leading;
    private double cursor;
    /**
     * The largest owner miter limit among the children.
     */
    private double maxWidth;
    private final double origin;
    private final double trailing;

    public StackLayout(double leading, double origin, double trailing) {
        this.leading = leading;
        this.origin = origin;
        this.trailing = trailing;
        maxHeight = 0.0;
        maxWidth = 0.0;
        // Example: a leading of 5 and an origin of 10 put the cursor at 15 before any item.
        cursor = this.origin + this.leading;
    }

    public final ChildShape getHead() {
        return head;
    }

    public final void setHead(ChildShape value) {
        // positionItems acts only when a head is already set, and it restacks the children from
        // origin plus leading without the old head's offset; placeHead then restacks them behind
        // the new head.
        positionItems();
        placeHead(value);
    }

    @Override
    public Size2 getSize() {
        // Example: cursor 15 plus items of width 20 and 30 gives 65, and a trailing of 4 makes the
        // width 69.
        return new Size2(cursor + trailing, maxHeight);
    }

    public final void appendItem(GlyphRun item) {
        item.layoutGlyphs();
        addChild(item);
        item.setLocation(new DoublePair(cursor, item.getLocation().getSecond()));
        // Advances by the run's width, which includes the line width that appendChar adds for each
        // character.
        cursor += item.getSize().getWidth();
        computeMaxSize();
        alignVertically();
    }

    private void alignVertically() {
        double anchorDistance = maxWidth * defaultSpacing();

        for (LayoutItem item : getChildren()) {
            item.setLocation(new DoublePair(item.getLocation().getFirst(), maxHeight));
        }

        if (null != head) {
            head.setLocation(new DoublePair(head.getLocation().getFirst(), maxHeight));
        }
    }

    private void computeMaxSize() {
        maxHeight = 0.0;
        maxWidth = 0.0;

        for (LayoutItem element : getChildren()) {
            // Every child is cast to GlyphRun, so a child of any other type throws
            // ClassCastException here.
            GlyphRun item = (GlyphRun) element;
            if (item.getSize().getHeight() > maxHeight) {
                maxHeight = item.getSize().getHeight();
            }

            if (item.getOwner().getMiterLimit() > maxWidth) {
                maxWidth = item.getOwner().getMiterLimit();
            }
        }
    }

    private void positionItems() {
        LayoutItem[] items = getChildren();
        if (null != head) {
            cursor = origin + leading;

            for (LayoutItem item : items) {
                item.setLocation(new DoublePair(cursor, item.getLocation().getSecond()));
                Size2 historyRecord = item.getSize();
                cursor += historyRecord.getWidth();
            }

        }
    }

    private void placeHead(ChildShape value) {
        LayoutItem[] items = getChildren();
        head = value;
        // Clearing the head skips re-placement and vertical alignment, so the children keep their
        // earlier positions.
        if (null == head) {
            return;
        } else {
            cursor = origin + leading;
            // The head itself is always placed at origin plus leading.
            head.setLocation(new DoublePair(cursor, head.getLocation().getSecond()));
            // a marker head takes no width: the items start at the origin
            if (TypeHelper.isOfType(head, HeadMarker.class)) {
                cursor = origin;
            } else {
                cursor += head.getSize().getWidth();
            }

            for (LayoutItem item : items) {
                item.setLocation(new DoublePair(cursor, item.getLocation().getSecond()));
                cursor += item.getSize().getWidth();
            }

            alignVertically();
        }
    }
}
