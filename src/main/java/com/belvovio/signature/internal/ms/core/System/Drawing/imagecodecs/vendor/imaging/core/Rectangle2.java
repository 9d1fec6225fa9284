/*
 * Integer rectangle stored as x, y, width and height, with left, top, right and bottom derived
 * from them. Instance methods change fields in place, while static helpers such as intersect,
 * union, inflated and the from factories build new instances. Edge setters keep the opposite edge
 * fixed by adjusting width or height. Nothing keeps width or height non-negative until normalize
 * is called. Points on the right or bottom edge fall outside, while rectangles may reach those
 * edges.
 */
package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

/**
 * Defines a rectangle
 */
@FormatInfoMarker
public class Rectangle2 extends CloneBase {
    
    /**
     * toString fills {0} to {3} from x, y, width and height in that order.
     */
    static final String TO_STRING_FORMAT = "{{X={0}, Y={1}, Width={2}, Height={3}}}";

    /**
     * This one mutable instance is returned by getEmpty; callers must copy it before changing
     * it.
     */
    private static final Rectangle2 EMPTY = new Rectangle2();

    /**
     * No setter checks ranges, so width and height may be negative.
     */
    private int x;

    private int y;

    private int width;
    
    private int height;

    public Rectangle2() {
    }

    public Rectangle2(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Rectangle2(IntPoint location, Size2 size) {
        this.x = location.getXCoordinate();
        this.y = location.getYCoordinate();
        this.width = size.getWidth();
        this.height = size.getHeight();
    }

    public static Rectangle2 getEmpty() {
        return EMPTY;
    }

    /**
     * Returns a new IntPoint built from the two ints, so changing it does not move this rectangle;
     * getSize works the same way.
     */
    public IntPoint getLocation() {
        return new IntPoint(this.getX(), this.getY());
    }

    public void setLocation(IntPoint value) {
        setX(value.getXCoordinate());
        setY(value.getYCoordinate());
    }

    public Size2 getSize() {
        return new Size2(this.getWidth(), this.getHeight());
    }

    public void setSize(Size2 value) {
        this.setWidth(value.getWidth());
        this.setHeight(value.getHeight());
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLeft() {
        return x;
    }

    /**
     * Keeps the right edge fixed: with x 10 and width 20, setLeft(15) gives x 15 and width 15, so
     * right stays 30. Moving left past right makes width negative.
     */
    public void setLeft(int value) {
        int offset = value - x;
        x = value;
        width -= offset;
    }

    public int getTop() {
        return y;
    }

    /**
     * Keeps the bottom edge fixed by moving y and shrinking or growing height by the same amount.
     */
    public void setTop(int value) {
        int offset = value - y;
        y = value;
        height -= offset;
    }

    public int getRight() {
        return this.getX() + this.getWidth();
    }

    /**
     * Keeps x and changes only width: with x 10 and width 20, setRight(25) gives width 15.
     */
    public void setRight(int value) {
        int offset = value - this.getRight();
        width += offset;
    }

    public int getBottom() {
        return this.getY() + this.getHeight();
    }

    /**
     * Keeps y and changes only height by the distance the bottom edge moves.
     */
    public void setBottom(int value) {
        int offset = value - this.getBottom();
        height += offset;
    }

    /**
     * True only when all four fields are zero, so a zero-size rectangle away from the origin, such
     * as (10,0,0,10), is not empty.
     */
    public boolean isEmpty() {
        return height == 0 && width == 0 && x == 0 && y == 0;
    }

    /**
     * Sorts the coordinates so width and height come out non-negative: points (5,8) and (2,3) give
     * (2,3,3,5).
     */
    public static Rectangle2 fromPoints(IntPoint pt1, IntPoint pt2) {
        int left = MathUtil.min(pt1.getXCoordinate(), pt2.getXCoordinate());
        int right = MathUtil.max(pt1.getXCoordinate(), pt2.getXCoordinate());
        int top = MathUtil.min(pt1.getYCoordinate(), pt2.getYCoordinate());
        int bottom = MathUtil.max(pt1.getYCoordinate(), pt2.getYCoordinate());
        return Rectangle2.fromLTRB(left, top, right, bottom);
    }

    /**
     * Each value is floored on its own, so x 0.5 and width 0.6 give x 0 and width 0, although the
     * float right edge is 1.1.
     */
    public static Rectangle2 fromRectangleFloor(RectangleF2 value) {
        return new Rectangle2((int) MathUtil.floor((double) value.getX()),
                (int) MathUtil.floor((double) value.getY()),
                (int) MathUtil.floor((double) value.getWidth()),
                (int) MathUtil.floor((double) value.getHeight()));
    }

    /**
     * Casting truncates toward zero, so x -1.5 becomes -1 here but -2 in fromRectangleFloor.
     */
    public static Rectangle2 fromRectangleTruncate(RectangleF2 value) {
        return new Rectangle2((int) value.getX(),
                (int) value.getY(),
                (int) value.getWidth(),
                (int) value.getHeight());
    }

    /**
     * Each value rounds up on its own, so x 0.5 and width 0.6 give x 1 and width 1.
     */
    public static Rectangle2 fromRectangleCeiling(RectangleF2 value) {
        return new Rectangle2((int) MathUtil.ceiling(value.getX()),
                (int) MathUtil.ceiling(value.getY()),
                (int) MathUtil.ceiling(value.getWidth()),
                (int) MathUtil.ceiling(value.getHeight()));
    }

    /**
     * Works on a copy, so rect itself is unchanged.
     */
    public static Rectangle2 inflated(Rectangle2 rect, int x, int y) {
        Rectangle2 result = rect.copy();
        result.inflate(x, y);
        return result;
    }

    /**
     * Rectangles that only touch give a zero-width or zero-height result, not EMPTY. For example,
     * (0,0,10,10) and (10,0,5,10) give (10,0,0,10). Disjoint rectangles return a copy of the
     * EMPTY instance.
     */
    public static Rectangle2 intersect(Rectangle2 a, Rectangle2 b) {
        int minLeft = MathUtil.max(a.getX(), b.getX());
        int maxRight = MathUtil.min(a.getX() + a.getWidth(), b.getX() + b.getWidth());
        int minTop = MathUtil.max(a.getY(), b.getY());
        int maxBottom = MathUtil.min(a.getY() + a.getHeight(), b.getY() + b.getHeight());
        // Using >= counts touching edges as an intersection, unlike intersectsWith, which uses
        // strict comparisons.
        if (maxRight >= minLeft && maxBottom >= minTop) {
            return new Rectangle2(minLeft, minTop, maxRight - minLeft, maxBottom - minTop);
        }

        return EMPTY.copy();
    }

    /**
     * Covers both inputs and any gap between them, and an all-zero rectangle still pulls the
     * result to the origin: (0,0,0,0) and (5,5,2,2) give (0,0,7,7).
     */
    public static Rectangle2 union(Rectangle2 a, Rectangle2 b) {
        int minLeft = MathUtil.min(a.getX(), b.getX());
        int maxRight = MathUtil.max(a.getX() + a.getWidth(), b.getX() + b.getWidth());
        int minTop = MathUtil.min(a.getY(), b.getY());
        int maxBottom = MathUtil.max(a.getY() + a.getHeight(), b.getY() + b.getHeight());
        return new Rectangle2(minLeft, minTop, maxRight - minLeft, maxBottom - minTop);
    }

    /**
     * Compares the four fields directly; a null argument throws NullPointerException.
     */
    public static boolean areSame(Rectangle2 a, Rectangle2 b) {
        return a.getX() == b.getX() && a.getY() == b.getY() && a.getWidth() == b.getWidth() && a.getHeight() == b.getHeight();
    }

    public static boolean areDifferent(Rectangle2 a, Rectangle2 b) {
        return !Rectangle2.areSame(a, b);
    }

    /**
     * Does not order its arguments, so right less than left gives a negative width.
     */
    public static Rectangle2 fromLTRB(int left, int top, int right, int bottom) {
        return new Rectangle2(left, top, right - left, bottom - top);
    }

    /**
     * Left and top edges are inclusive, right and bottom exclusive: (0,0,10,10) contains (9,9) but
     * not (10,0).
     */
    public boolean contains(int x, int y) {
        return this.getX() <= x && x < this.getX() + this.getWidth() && this.getY() <= y && y < this.getY() + this.getHeight();
    }

    public boolean containsPoint(IntPoint pt) {
        return contains(pt.getXCoordinate(), pt.getYCoordinate());
    }

    /**
     * All edges are inclusive, so every rectangle contains itself.
     */
    public boolean containsRect(Rectangle2 rect) {
        return this.getX() <= rect.getX() && rect.getX() + rect.getWidth() <= this.getX() + this.getWidth() && this.getY() <= rect.getY() && rect.getY() + rect.getHeight() <= this.getY() + this.getHeight();
    }

    /**
     * Moves each edge outward by x or y, so width grows by 2x: (10,10,20,20) inflated by 5 and 3
     * becomes (5,7,30,26). Negative amounts shrink it.
     */
    public void inflate(int x, int y) {
        this.setX(this.getX() - x);
        this.setY(this.getY() - y);
        this.setWidth(this.getWidth() + 2 * x);
        this.setHeight(this.getHeight() + 2 * y);
    }

    public void inflateSize(Size2 size) {
        inflate(size.getWidth(), size.getHeight());
    }

    public void unite(Rectangle2 rect) {
        Rectangle2 union = Rectangle2.intersect(rect.copy(), copy()).copy();
        setX(union.getX());
        setY(union.getY());
        setWidth(union.getWidth());
        setHeight(union.getHeight());
    }

    /**
     * Strict comparisons mean that rectangles which only touch do not intersect, and a zero-width
     * rectangle intersects nothing.
     */
    public boolean intersectsWith(Rectangle2 rect) {
        return rect.getX() < this.getX() + this.getWidth() && this.getX() < rect.getX() + rect.getWidth() && rect.getY() < this.getY() + this.getHeight() && this.getY() < rect.getY() + rect.getHeight();
    }

    public void offsetPoint(IntPoint pos) {
        offset(pos.getXCoordinate(), pos.getYCoordinate());
    }

    public void offset(int pos0, int pos1) {
        this.setX(this.getX() + pos0);
        this.setY(this.getY() + pos1);
    }

    /**
     * Moves the origin to the opposite edge and flips the sign: (10,0,-4,5) becomes (6,0,4,5).
     */
    public void normalize() {
        if (this.width < 0) {
            this.x += this.width;
            this.width = -this.width;
        }

        if (this.height < 0) {
            this.y += this.height;
            this.height = -this.height;
        }
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails this check and returns false.
        if (!(o instanceof Rectangle2)) {
            return false;
        }
        Rectangle2 rect = ((Rectangle2) o).copy();

        return rect.getX() == this.getX()
                && rect.getY() == this.getY()
                && rect.getWidth() == this.getWidth()
                && rect.getHeight() == this.getHeight();
    }

    @Override
    public int hashCode() {
        // Rotates y, width and height by different amounts before XOR so that equal field sets,
        // which equals compares, always give equal hashes.
        return this.getX() ^ ((this.getY() << 13) | (this.getY() >> 19)) ^ ((this.getWidth() << 26) | (this.getWidth() >> 6)) ^ ((this.getHeight() << 7) | (this.getHeight() >> 25));
    }

    @Override
    public String toString() {
        return StringHelper.formatWith(CultureHelper.getFormatCulture(), TO_STRING_FORMAT,
                new Object[]{Integer.valueOf(this.x), Integer.valueOf(this.y), Integer.valueOf(this.width), Integer.valueOf(this.height)});
    }

    /**
     * Overwrites all four fields of the target.
     */
    public void copyTo(Rectangle2 copy) {
        copy.height = height;
        copy.width = width;
        copy.x = x;
        copy.y = y;
    }

    public Rectangle2 copy() {
        Rectangle2 copy = new Rectangle2();
        copyTo(copy);
        return copy;
    }
    
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * A null a throws NullPointerException, while a null b gives false.
     */
    public static boolean areEqual(Rectangle2 a, Rectangle2 b) {
        return a.equals(b);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    /**
     * The argument must be a Rectangle2, or the cast throws ClassCastException.
     */
    @Override
    public void CloneTo(Object reference) {
        copyTo((Rectangle2) reference);
    }
}
