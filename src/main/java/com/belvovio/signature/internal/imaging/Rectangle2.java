/*
 * Integer rectangle stored as a location and a size, with its edges derived from them. setLeft and
 * setTop move one edge and adjust the size so the opposite edge holds, while setRight and
 * setBottom change only the size. The static intersect and fromLTRB build new instances, and
 * offset and the setters change this one in place. copy, clone, Clone and CloneTo all go through
 * copyTo.
 */
package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.compat.api.shared.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Serializable2;
import com.belvovio.signature.internal.compat.api.shared.ms.System.StringHelper;

/**
 * Mutable int rectangle. getEmpty hands out the same static instance, so changing that
 * instance changes what it returns.
 */
@Serializable2
public class Rectangle2 extends CloneableBase {
    private static final Rectangle2 empty = new Rectangle2();

    private int height;

    private int width;

    private int x;

    private int y;

    public Rectangle2() {
    }

    public Rectangle2(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Copies the int coordinates out, so later changes to the point or size do not reach this
     * rectangle.
     */
    public Rectangle2(Point2 location, AdjustValue size) {
        this.x = location.getX();
        this.y = location.getY();
        this.width = size.getWidth();
        this.height = size.getHeight();
    }

    public static Rectangle2 getEmpty() {
        return empty;
    }

    public Point2 getLocation() {
        // Returns a new Point2 on each call, so changing it leaves the rectangle untouched.
        return new Point2(this.getX(), this.getY());
    }

    public int getX() {
        return x;
    }

    public void setX(int value) {
        x = value;
    }

    public int getY() {
        return y;
    }

    public void setY(int value) {
        y = value;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    // Moves the left edge while keeping the right edge in place.
    public void setLeft(int value) {
        // Example: x 2 and width 10, setLeft(5) gives num 3, x 5 and width 7, so the right edge
        // stays at 12.
        int num = value - this.x;
        this.x += num;
        this.width -= num;
    }

    public int getTop() {
        return this.y;
    }

    // Moves the top edge while keeping the bottom edge in place.
    public void setTop(int value) {
        int num = value - this.y;
        this.y += num;
        this.height -= num;
    }

    public int getRight() {
        return this.getX() + this.getWidth();
    }

    public void setRight(int value) {
        int num = value - this.getRight();
        // Only the width changes: x 2 and width 10, setRight(15) makes the width 13.
        this.width += num;
    }

    public int getBottom() {
        return this.getY() + this.getHeight();
    }

    public void setBottom(int value) {
        int num = value - this.getBottom();
        this.height += num;
    }

    public int getLeft() {
        return this.x;
    }

    public boolean isEmpty() {
        // Requires all four fields to be zero; a zero-size rectangle at (5, 5) is not empty.
        return ((((this.height == 0) && (this.width == 0)) && (this.x == 0)) && (this.y == 0));
    }

    /**
     * Edges that only touch give a zero-size result, not empty. (0,0,10,10) with (10,0,5,5) gives
     * (10,0,0,5). Only overlap below zero returns a copy of the empty instance.
     */
    public static Rectangle2 intersect(Rectangle2 a, Rectangle2 b) {
        // The overlap runs from the larger left edge to the smaller right edge, and likewise
        // vertically: (0, 0, 10, 10) with (4, 6, 10, 10) gives (4, 6, 6, 4).
        int maxX = MathUtil.max(a.getX(), b.getX());
        int minX = MathUtil.min((a.getX() + a.getWidth()), (b.getX() + b.getWidth()));
        int maxY = MathUtil.max(a.getY(), b.getY());
        int minY = MathUtil.min((a.getY() + a.getHeight()), (b.getY() + b.getHeight()));
        // A negative overlap on either axis means no intersection; returning a copy keeps callers
        // from changing the shared empty instance.
        if (((minX < maxX) || (minY < maxY))) {
            return empty.copy();
        }
        return new Rectangle2(maxX, maxY, (minX - maxX), (minY - maxY));
    }

    public static boolean areEqual(Rectangle2 a, Rectangle2 b) {
        return ((((a.getX() == b.getX()) && (a.getY() == b.getY())) && (a.getWidth() == b.getWidth())) && (a.getHeight() == b.getHeight()));
    }

    public static Rectangle2 fromLTRB(int left, int top, int right, int bottom) {
        // A right below left, or a bottom above top, yields a negative width or height.
        return new Rectangle2(left, top, (right - left), (bottom - top));
    }

    public void offset(Point2 pos) {
        this.offset(pos.getX(), pos.getY());
    }

    public void offset(int x, int y) {
        // Shifts only the location; the width and height stay the same.
        this.setX((this.getX() + x));
        this.setY((this.getY() + y));
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Rectangle2)) {
            return false;
        }

        // Two rectangles are equal only when both location and size match, so zero-size rectangles
        // at different points differ.
        Rectangle2 comp = ((Rectangle2) (obj)).copy();
        return ((comp.getX() == this.getX()) &&
                (comp.getY() == this.getY()) &&
                (comp.getWidth() == this.getWidth()) &&
                (comp.getHeight() == this.getHeight()));
    }

    @Override
    public int hashCode() {
        // Y, width and height are shifted in both directions and ORed before the XOR, which
        // spreads each field across the int; >> keeps the sign of negative values.
        return (((this.getX() ^ ((this.getY() << 13) | (this.getY() >> 19))) ^
                ((this.getWidth() << 26) | (this.getWidth() >> 6))) ^
                ((this.getHeight() << 7) | (this.getHeight() >> 25)));
    }

    @Override
    public String toString() {
        return StringHelper.format(CultureInfo2.getInvariantCulture(), "{{X={0}, Y={1}, Width={2}, Height={3}}}", new Object[]{(x), (y), (width), (height)});
    }

    public void copyTo(Rectangle2 target) {
        target.height = this.height;
        target.width = this.width;
        target.x = this.x;
        target.y = this.y;
    }

    public Rectangle2 copy() {
        Rectangle2 dst = new Rectangle2();
        this.copyTo(dst);
        return dst;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object target) {
        this.copyTo(((Rectangle2) (target)));
    }
}
