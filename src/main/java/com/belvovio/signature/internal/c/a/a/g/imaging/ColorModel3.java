/*
 * Holds an integer rectangle that the renderer code uses for regions to decode, clip and copy,
 * with edge setters, half-open hit tests, intersection and offsetting. Left and top are aliases of
 * x and y, while right and bottom are computed as x + width and y + height. Each edge setter
 * therefore adjusts width or height, and setLeft and setTop keep the opposite edge fixed. getEmpty
 * and a failed intersect share one static, mutable instance.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

@Metadata
public class ColorModel3 extends TypedBase {
    /**
     * Shared by getEmpty and intersect, so setting a field on it changes the value that every
     * later caller of either method sees.
     */
    private static final ColorModel3 EMPTY = new ColorModel3();

    private int x;
    private int y;
    private int width;
    private int height;

    public ColorModel3() {
    }

    public ColorModel3(int left, int top, int width, int height) {
        this.x = left;
        this.y = top;
        this.width = width;
        this.height = height;
    }

    public ColorModel3(Point2 location, Size2 Size2) {
        this.x = location.getX();
        this.y = location.getY();
        this.width = Size2.getWidth();
        this.height = Size2.getHeight();
    }

    public static ColorModel3 getEmpty() {
        return EMPTY;
    }

    public Point2 getLocation() {
        return new Point2(this.getX(), this.getY());
    }

    public int getX() {
        return x;
    }

    public void setX(int a) {
        x = a;
    }

    public int getY() {
        return y;
    }

    public void setY(int a) {
        y = a;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int a) {
        width = a;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int a) {
        height = a;
    }

    public int getLeft() {
        return x;
    }

    /**
     * Moves the left edge while keeping the right one: x 10 with width 20 (right 30) set to 15
     * gives delta 5 and width 15, with right still 30.
     */
    public void setLeft(int a) {
        int delta = a - x;
        x = a;
        width = width - delta;
    }

    public int getTop() {
        return y;
    }

    public void setTop(int a) {
        int delta = a - y;
        y = a;
        height = height - delta;
    }

    public int getRight() {
        return getX() + getWidth();
    }

    /**
     * Only width changes and x stays, so a right edge set below x yields a negative width.
     */
    public void setRight(int a) {
        int delta = a - getRight();
        width = width + delta;
    }

    public int getBottom() {
        return getY() + getHeight();
    }

    public void setBottom(int a) {
        int delta = a - getBottom();
        height = height + delta;
    }

    public boolean isEmpty()
    {
        // Requires all four fields to be zero, so a zero-size rectangle at (5, 5) is not empty.
        return height == 0 && width == 0 && x == 0 && y == 0;
    }

    /**
     * Computes the overlap of two rectangles. Despite their names, x2 and x1 hold the larger left
     * and top, and y2 and y1 hold the smaller right and bottom. Edges that only touch still pass
     * the test: (0,0,10,10) with (10,0,5,10) gives (10,0,0,10), a zero-width result rather than
     * EMPTY.
     */
    public static ColorModel3 intersect(ColorModel3 a, ColorModel3 b) {
        int x2 = MathHelper.max(a.getX(), b.getX());
        int y2 = MathHelper.min(a.getX() + a.getWidth(), b.getX() + b.getWidth());
        int x1 = MathHelper.max(a.getY(), b.getY());
        int y1 = MathHelper.min(a.getY() + a.getHeight(), b.getY() + b.getHeight());
        if (y2 >= x2 && y1 >= x1) {
            return new ColorModel3(x2, x1, y2 - x2, y1 - x1);
        }

        return EMPTY;
    }

    public static boolean sameBounds(ColorModel3 a, ColorModel3 b) {
        return a.getX() == b.getX() && a.getY() == b.getY() && a.getWidth() == b.getWidth() && a.getHeight() == b.getHeight();
    }

    /**
     * Takes two corners and derives the size: (2, 3, 7, 9) becomes x 2, y 3, width 5, height 6.
     */
    public static ColorModel3 fromCorners(int x1, int y1, int x2, int y2) {
        return new ColorModel3(x1, y1, x2 - x1, y2 - y1);
    }

    public boolean contains(int px, int py) {
        // Half-open test: a point on the right or bottom edge, such as px == x + width, counts as
        // outside.
        return this.getX() <= px && px < this.getX() + this.getWidth() && this.getY() <= py && py < this.getY() + this.getHeight();
    }

    public boolean intersects(ColorModel3 a) {
        // Uses strict comparisons, so rectangles that only share an edge do not intersect, even
        // though intersect returns a zero-size rectangle for them.
        return a.getX() < this.getX() + this.getWidth() && this.getX() < a.getX() + a.getWidth() && a.getY() < this.getY() + this.getHeight() && this.getY() < a.getY() + a.getHeight();
    }

    public void offset(Point2 pos) {
        this.offset(pos.getX(), pos.getY());
    }

    public void offset(int dx, int dy) {
        this.setX(this.getX() + dx);
        this.setY(this.getY() + dy);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ColorModel3)) {
            return false;
        }

        ColorModel3 a = (ColorModel3) obj;
        return a.getX() == this.getX() && a.getY() == this.getY() && a.getWidth() == this.getWidth() && a.getHeight() == this.getHeight();
    }

    @Override
    public int hashCode() {
        // Shifts y, width and height by 13, 26 and 7 so the same value in two fields lands on
        // different bits. The >> is an arithmetic shift, so negative values fill with sign bits.
        return this.getX() ^ (this.getY() << 13 | this.getY() >> 19) ^ (this.getWidth() << 26 | this.getWidth() >> 6) ^ (this.getHeight() << 7 | this.getHeight() >> 25);
    }

    @Override
    public String toString() {
        return StringUtils.format(Culture.getCurrent(), "{{X={0}, Y={1}, Width={2}, Height={3}}}", new Object[]{x, y, width, height});
    }

    public void copyTo(ColorModel3 value) {
        value.height = this.height;
        value.width = this.width;
        value.x = this.x;
        value.y = this.y;
    }

    public ColorModel3 duplicate() {
        ColorModel3 result = new ColorModel3();
        this.copyTo(result);
        return result;
    }

    @Override
    public Object clone() {
        return this.duplicate();
    }

    @Override
    public Object Clone() {
        return this.duplicate();
    }

    @Override
    public void CloneTo(Object value) {
        this.copyTo((ColorModel3) value);
    }

}
