/*
 * A mutable float rectangle kept in a single Rectangle2D.Float, with edge, size and location views
 * plus intersection, union, containment and inflation helpers. Left and top are x and y; right and
 * bottom are derived as x + width and y + height on every call. Static helpers work on copies and
 * return new rectangles, while inflate, offset, intersectWith and the setters change this instance
 * in place.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.tasks.Enabled;
import com.belvovio.signature.internal.arrayutil.FloatUtil;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

@FormatInfoMarker
public class RectangleF2 extends CloneBase {
    /**
     * Holds all four values; every getter and setter reads or writes this object directly.
     */
    private Rectangle2D.Float bounds;
    /**
     * Shared default rectangle at the origin with zero size; intersect hands out copies of it so
     * callers never get the shared object itself.
     */
    public static RectangleF2 empty = new RectangleF2();

    public RectangleF2() {
        bounds = new Rectangle2D.Float();
    }

    Rectangle2D.Float getBounds() {
        return bounds;
    }

    /**
     * Turns edge coordinates into origin and size; left 1, top 2, right 4, bottom 6 gives x 1, y
     * 2, width 3, height 4.
     */
    public static RectangleF2 fromLTRB(float left, float top, float right, float bottom) {
        return new RectangleF2(left, top, right - left, bottom - top);
    }

    /**
     * Works on a new rectangle, so rect itself is left unchanged.
     */
    public static RectangleF2 inflate(RectangleF2 rect, float x, float y) {
        RectangleF2 result = new RectangleF2(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        result.inflate(x, y);
        return result;
    }

    public void inflate(float x, float y) {
        inflate(new SizeF2(x, y));
    }

    /**
     * Moves each edge outward by the given amount, so the size grows by twice that; (10, 10, 4, 4)
     * inflated by (1, 2) becomes (9, 8, 6, 8). Negative amounts shrink it.
     */
    public void inflate(SizeF2 size) {
        bounds.x -= size.getWidth();
        bounds.y -= size.getHeight();
        bounds.width += (size.getWidth() * 2);
        bounds.height += (size.getHeight() * 2);
    }

    /**
     * The inclusive test counts shared edges, so (0, 0, 5, 5) and (5, 0, 5, 5) give a rectangle of
     * width 0; (0, 0, 10, 10) and (5, 5, 10, 10) give (5, 5, 5, 5).
     */
    public static RectangleF2 intersect(RectangleF2 first, RectangleF2 second) {
        if (!first.intersectsInclusive(second.copy()))
            return empty.copy();

        return RectangleF2.fromLTRB(Math.max(first.getLeft(), second.getLeft()), Math.max(first.getTop(), second.getTop()),
                Math.min(first.getRight(), second.getRight()), Math.min(first.getBottom(), second.getBottom()));
    }

    /**
     * Works on copies and then writes the result back over this rectangle.
     */
    public void intersectWith(RectangleF2 other) {
        RectangleF2.intersect(this.copy(), other.copy()).copyTo(this);
    }

    /**
     * Returns the bounding box of both inputs without skipping empty ones, so a union with an
     * empty rectangle at the origin still stretches to reach the origin.
     */
    public static RectangleF2 union(RectangleF2 first, RectangleF2 second) {
        return RectangleF2.fromLTRB(Math.min(first.getLeft(), second.getLeft()),
                Math.min(first.getTop(), second.getTop()),
                Math.max(first.getRight(), second.getRight()),
                Math.max(first.getBottom(), second.getBottom()));
    }

    /**
     * Compares with exact float equality, so values that differ only by rounding are unequal.
     */
    public static boolean isEqual(RectangleF2 first, RectangleF2 second) {
        return first.getX() == second.getX()
                && first.getY() == second.getY()
                && first.getWidth() == second.getWidth()
                && first.getHeight() == second.getHeight();
    }

    public static boolean isNotEqual(RectangleF2 first, RectangleF2 second) {
        return first.getX() != second.getX()
                || first.getY() != second.getY()
                || first.getWidth() != second.getWidth()
                || first.getHeight() != second.getHeight();
    }

    public static RectangleF2 fromRect(Rect2 rect) {
        return new RectangleF2(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public RectangleF2(PointF2 location, SizeF2 size) {
        bounds = new Rectangle2D.Float(location.getX(), location.getY(), size.getWidth(), size.getHeight());
    }

    public RectangleF2(float x, float y, float width, float height) {
        bounds = new Rectangle2D.Float(x, y, width, height);
    }

    /**
     * Narrows the shape's double coordinates to float.
     */
    public RectangleF2(RectangularShape shape) {
        bounds = new Rectangle2D.Float((float) shape.getX(), (float) shape.getY(),
                (float) shape.getWidth(), (float) shape.getHeight());
    }

    @Enabled(enabled=false)
    public float getBottom() {
        return getY() + getHeight();
    }

    public float getHeight() {
        return bounds.height;
    }

    public void setHeight(float height) {
        bounds.height = height;
    }

    /**
     * Negative sizes count as empty as well as zero ones.
     */
    @Enabled(enabled=false)
    public boolean isEmpty() {
       return getWidth() <= 0 || getHeight() <= 0;
   }

    @Enabled(enabled=false)
    public float getLeft() {
        return getX();
    }

    @Enabled(enabled=false)
    public PointF2 getLocation() {
        return new PointF2(getX(), getY());
    }

    @Enabled(enabled=false)
    public void setLocation(PointF2 location) {
        setX(location.getX());
        setY(location.getY());
    }

    @Enabled(enabled=false)
    public float getRight() {
        return getX() + getWidth();
    }

    @Enabled(enabled=false)
    public SizeF2 getSize() {
        return new SizeF2(getWidth(), getHeight());
    }

    @Enabled(enabled=false)
    public void setSize(SizeF2 size) {
        setWidth(size.getWidth());
        setHeight(size.getHeight());
    }

    @Enabled(enabled=false)
    public float getTop() {
        return getY();
    }

    public float getWidth() {
        return bounds.width;
    }

    public void setWidth(float width) {
        bounds.width = width;
    }

    public float getX() {
        return bounds.x;
    }

    public void setX(float x) {
        bounds.x = x;
    }

    public float getY() {
        return bounds.y;
    }

    public void setY(float y) {
        bounds.y = y;
    }

    /**
     * Half-open test: points on the left or top edge are inside, points on the right or bottom
     * edge are not.
     */
    public boolean contains(float x, float y) {
        return x >= this.getLeft() && x < this.getRight() && y >= this.getTop() && y < this.getBottom();
    }

    public boolean contains(PointF2 point) {
        return contains(point.getX(), point.getY());
    }

    /**
     * Unlike the point test, every edge is inclusive here, so a rectangle contains itself.
     */
    public boolean contains(RectangleF2 rect) {
        return (this.getX() <= rect.getX()) && (rect.getRight() <= this.getRight()) &&
                (this.getY() <= rect.getY()) && (rect.getBottom() <= this.getBottom());
    }

    @Override
    public int hashCode() {
        // Truncates the sum of the four values, so (1.5, 2.5, 3, 4) hashes to 11 and many
        // rectangles share a hash.
        return (int)(getX() + getY() + getWidth() + getHeight());
    }

    /**
     * Rectangles that only share an edge do not intersect here.
     */
    public boolean intersects(RectangleF2 rect) {
        return !(getLeft() >= rect.getRight() || getRight() <= rect.getLeft() ||
                getTop() >= rect.getBottom() || getBottom() <= rect.getTop());
    }

    /**
     * Like intersects, but rectangles that share only an edge or a corner do count.
     */
    public boolean intersectsInclusive(RectangleF2 rect) {
        return !(getLeft() > rect.getRight() || getRight() < rect.getLeft() ||
                getTop() > rect.getBottom() || getBottom() < rect.getTop());
    }

    public void offset(float x, float y) {
        setX(getX() + x);
        setY(getY() + y);
    }

    public void offset(PointF2 point) {
        offset(point.getX(), point.getY());
    }

    private static String formatFloat(float value){
        return FloatUtil.toStringFloat(value);
    }

    @Override
    public String toString() {
        // Gives text such as {X=1,Y=2,Width=3,Height=4}, with each number formatted by FloatUtil.
        return "{X=" + formatFloat(getX()) + ",Y=" + formatFloat(getY()) +
                ",Width=" + formatFloat(getWidth()) + ",Height=" + formatFloat(getHeight()) + "}";
    }

    public void copyTo(RectangleF2 other) {
        other.setX(this.getX());
        other.setY(this.getY());
        other.setWidth(this.getWidth());
        other.setHeight(this.getHeight());
    }

    public RectangleF2 copy() {
        RectangleF2 rect = new RectangleF2();
        copyTo(rect);
        return rect;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean sameAs(RectangleF2 other) {
        return other.getX() == this.getX() &&
                other.getY() == this.getY() &&
                other.getWidth() == this.getWidth() &&
                other.getHeight() == this.getHeight();
    }

    @Override
    public boolean equals(Object o) {
        assert (o != null);
        if (ObjectTypes.referenceEquals(null, o)) {
            return false;
        }
        if (ObjectTypes.referenceEquals(this, o)) {
            return true;
        }
        if (!(o instanceof RectangleF2)) {
            return false;
        }
        return sameAs((RectangleF2)o);
    }

    public static boolean areEqual(RectangleF2 first, RectangleF2 second) {
        return first.equals(second);
    }

    /**
     * A null input yields a rectangle at the origin with zero size instead of null.
     */
    public static RectangleF2 fromRectangle2D(Rectangle2D rectangle) {
        if (rectangle == null)
            return new RectangleF2();
        return new RectangleF2(rectangle);
    }

    /**
     * Returns the live internal object, so writing through it changes rect itself; null gives
     * null.
     */
    public static Rectangle2D.Float toFloatRect(RectangleF2 rect) {
        if (rect == null)
            return null;
        return rect.getBounds();
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object dest) {
        this.copyTo((RectangleF2)dest);
    }
}
