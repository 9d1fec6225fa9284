/*
 * Grows a rectangle so it reaches a given point, one axis at a time. The rectangle is passed as
 * rect[0] and changed in place through its setters, so rect must hold at least one non-null
 * element. applyPadding takes the point's x for the horizontal span and its y for the vertical
 * span. The copy and equality members carry no state, because the class has no fields.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF;
import com.belvovio.signature.internal.c.a.s.internal.drawing.RectangleF;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

class BoundsAdjuster extends CloneableBase {
    public BoundsAdjuster() {
    }

    /**
     * The two axes are independent, so running the vertical step after the horizontal step gives
     * the same result as the reverse order.
     */
    public static void applyPadding(RectangleF[] rect, PointF padding) {
        adjustHorizontal(rect, padding.getX());
        adjustVertical(rect, padding.getY());
    }

    /**
     * Only one branch applies: a value below left moves the left edge to it, and a value past the
     * right edge sets the width measured from left. Values between the two leave the rectangle
     * unchanged.
     */
    public static void adjustHorizontal(RectangleF[] rect, float padding) {
        if (padding < rect[0].getLeft()) {
            // Width is set before left because the new width depends on the old left; the right
            // edge stays fixed. For example, left 10, width 20 and padding 5 give width 25, then
            // left 5, and the right edge is still 30.
            rect[0].setWidth(rect[0].getWidth() + rect[0].getLeft() - padding);
            rect[0].setLeft(padding);
        } else if (padding > rect[0].getLeft() + rect[0].getWidth()) {
            // Only the right edge moves. For example, left 10 and padding 40 give width 30.
            rect[0].setWidth(padding - rect[0].getLeft());
        }
    }

    /**
     * Applies the horizontal rule to top and height, and updates height before top for the same
     * reason.
     */
    public static void adjustVertical(RectangleF[] rect, float padding) {
        if (padding < rect[0].getTop()) {
            rect[0].setHeight(rect[0].getHeight() + rect[0].getTop() - padding);
            rect[0].setTop(padding);
        } else if (padding > rect[0].getTop() + rect[0].getHeight()) {
            rect[0].setHeight(padding - rect[0].getTop());
        }
    }

    public void copyTo(BoundsAdjuster obj) {
    }

    /**
     * There are no fields to transfer, so the copy is simply a new instance.
     */
    public BoundsAdjuster copy() {
        BoundsAdjuster res = new BoundsAdjuster();
        copyTo(res);
        return res;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean sameAs(BoundsAdjuster another) {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        // With nothing to compare, any two BoundsAdjuster instances are equal.
        if (ObjectUtils.referenceEquals(null, obj))
            return false;
        if (ObjectUtils.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof BoundsAdjuster))
            return false;
        return sameAs((BoundsAdjuster)obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object obj) {
        copyTo((BoundsAdjuster)obj);
    }
}
