/*
 * A mutable floating-point rectangle held as x, y, width and height, with left, top, right and
 * bottom edges derived from those four values. It provides geometry operations (intersect, union,
 * containment, overlap tests, inflate, offset) and value-style copying through copy, copyTo and
 * the clone methods. The static factories build rectangles from two points, four edges or an
 * integer Rectangle2. One shared EMPTY instance is handed out by getEmpty without copying, while
 * intersect returns a fresh copy of it. A caller that means to change a rectangle it did not
 * create should therefore work on a copy.
 */
package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;

/**
 * Stores a set of four floating-point numbers that represent
 * the location and size of a rectangle.
 */
@FormatInfoMarker
public class RectangleF2 extends com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase {

    /**
     * All four fields stay at the float default of zero. getEmpty returns this object itself, so
     * calling a setter on that result changes every later getEmpty result and every copy that
     * intersect makes from it.
     */
    private static final com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 EMPTY
            = new com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2();
    /**
     * No invariant ties these fields together: width and height may be negative or zero, and
     * normalize is the only method that flips them back to positive.
     */
    private float height;
    private float width;
    private float x;
    private float y;

    public RectangleF2() {
    }

    /**
     * Stores the values exactly as given, with no validation, so a negative width or height is
     * accepted unchanged.
     */
    public RectangleF2(float x,
                       float y,
                       float width,
                       float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Copies the point and size component by component; passing a null location or size throws
     * NullPointerException on the first getter call.
     */
    public RectangleF2(com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.PointF2 location,
                       com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.SizeF2 size) {
        this.x = location.getX();
        this.y = location.getY();
        this.width = size.getWidth();
        this.height = size.getHeight();
    }

    /**
     * @return the shared RectangleF2 that has 0f for all values.
     */
    public static com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 getEmpty() {
        // Returns the shared instance itself rather than a copy, unlike intersect, which copies
        // it.
        return EMPTY;
    }

    /**
     * Builds a new PointF2 from the primitive coordinates on each call, so changing the returned
     * point does not move this rectangle; use setLocation for that.
     */
    public com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.PointF2 getLocation() {
        return new com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.PointF2(
                this.getX(),
                this.getY());
    }

    /**
     * Moves the rectangle without touching width or height, so the right and bottom edges shift by
     * the same amount.
     */
    public void setLocation(com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.PointF2 value) {
        this.setX(value.getX());
        this.setY(value.getY());
    }

    /**
     * Gets the SizeF object with the size of this RectangleF object.
     */
    public com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.SizeF2 getSize() {
        return new com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.SizeF2(
                this.getWidth(),
                this.getHeight());
    }

    /**
     * Sets the size that contains the width and height of the rectangle
     */
    public void setSize(com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.SizeF2 value) {
        this.setWidth(value.getWidth());
        this.setHeight(value.getHeight());
    }

    /**
     * Gets the x-coordinate of the upper-left corner of the RectangleF
     */
    public float getX() {
        return this.x;
    }

    public void setX(float value) {
        this.x = value;
    }

    /**
     * Gets the y-coordinate of the upper-left corner of the RectangleF
     */
    public float getY() {
        return this.y;
    }

    public void setY(float value) {
        this.y = value;
    }

    /**
     * Gets the width of the RectangleF.
     */
    public float getWidth() {
        return this.width;
    }

    public void setWidth(float value) {
        this.width = value;
    }

    /**
     * Gets the height of the RectangleF.
     */
    public float getHeight() {
        return this.height;
    }

    public void setHeight(float value) {
        this.height = value;
    }

    /**
     * Gets the x-coordinate of the left edge of the RectangleF
     */
    public float getLeft() {
        return this.getX();
    }

    /**
     * Moves only the left edge and keeps the right edge fixed, unlike setX, which shifts the whole
     * rectangle. Example: x=10, width=20 (right edge 30) and setLeft(15) give diff 5, x=15 and
     * width 15, so the right edge is still 30.
     */
    public void setLeft(float value) {
        float diff = value - this.x;
        this.x = value;
        this.width -= diff;
    }

    /**
     * Gets the y-coordinate of the top edge of the RectangleF
     */
    public float getTop() {
        return this.getY();
    }

    /**
     * Same approach as setLeft on the vertical axis: the bottom edge stays where it is, and height
     * shrinks or grows by however far the top edge moved.
     */
    public void setTop(float value) {
        float diff = value - this.y;
        this.y = value;
        this.height -= diff;
    }

    public float getRight() {
        return this.getX() + this.getWidth();
    }

    /**
     * Keeps x and changes only the width. Example: x=10, width=20 and setRight(25) give diff -5
     * and width 15.
     */
    public void setRight(float value) {
        float diff = value - this.getRight();
        this.width += diff;
    }

    public float getBottom() {
        return this.getY() + this.getHeight();
    }

    /**
     * Keeps y and changes only the height, so that y + height ends up equal to the requested
     * value.
     */
    public void setBottom(float value) {
        float diff = value - this.getBottom();
        this.height += diff;
    }

    /**
     * True when the width or height is not greater than zero.
     */
    public boolean isEmpty() {
        // A width or height of zero or less counts as empty, and so does NaN, because NaN > 0 is
        // false.
        if (this.getWidth() > 0) {
            if (this.getHeight() > 0) {
                return false;
            }
        }
        return true;
    }

    public static com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 fromPoints(com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.PointF2 pt1,
                                                                                                                                   com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.PointF2 pt2) {
        // Accepts any two opposite corners in any order, so the result never has a negative width
        // or height. Example: (5,8) and (2,3) give left 2, right 5, top 3 and bottom 8, which is
        // rectangle (2,3,3,5).
        float left = MathUtil.min(pt1.getX(), pt2.getX());
        float right = MathUtil.max(pt1.getX(), pt2.getX());
        float top = MathUtil.min(pt1.getY(), pt2.getY());
        float bottom = MathUtil.max(pt1.getY(), pt2.getY());
        return fromLTRB(left, top, right, bottom);
    }

    /**
     * Returns a copy of the given RectangleF enlarged by the specified amount.
     */
    public static com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 inflated(com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 rectangleF,
                                                                                                                                float x, float y) {
        // Works on a copy so the argument stays unchanged, unlike the instance inflate, which
        // mutates its receiver.
        com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 result = rectangleF.copy();
        result.inflate(x, y);
        return result;
    }

    /**
     * Returns a third RectangleF structure that represents the
     * intersection of two other RectangleF structures. If there
     * is no intersection, an empty RectangleF is returned.
     */
    public static com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 intersect(com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 a,
                                                                                                                                com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 b) {
        // The overlap is the larger of the two left and top edges and the smaller of the two right
        // and bottom edges. Because the test below uses >=, rectangles that only touch yield a
        // zero-size rectangle at the shared edge, not EMPTY. Example: a=(0,0,10,10) and
        // b=(10,5,5,5) give xMin=10, xMax=10, yMin=5 and yMax=10, so the result is (10,5,0,5).
        float xMin = MathUtil.max(a.getX(), b.getX());
        float xMax = MathUtil.min(a.getX() + a.getWidth(), b.getX() + b.getWidth());
        float yMin = MathUtil.max(a.getY(), b.getY());
        float yMax = MathUtil.min(a.getY() + a.getHeight(), b.getY() + b.getHeight());

        if ((xMax >= xMin) && (yMax >= yMin)) {
            return new com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2(xMin, yMin, xMax - xMin, yMax - yMin);
        } else {
            // When the rectangles do not overlap, this returns a new copy of EMPTY, so callers
            // may change it without affecting the shared instance.
            return EMPTY.copy();
        }
    }

    /**
     * Gets a RectangleF2 structure that contains the union of two
     * RectangleF2 structures.
     */
    public static com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 union(com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 a,
                                                                                                                           com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 b) {
        // Returns the bounding box of both inputs with no special case for empty inputs, so an
        // empty rectangle still stretches the result. Example: (0,0,0,0) and (5,5,2,2) give
        // (0,0,7,7).
        float xMin = MathUtil.min(a.getX(), b.getX());
        float xMax = MathUtil.max(a.getX() + a.getWidth(), b.getX() + b.getWidth());
        float yMin = MathUtil.min(a.getY(), b.getY());
        float yMax = MathUtil.max(a.getY() + a.getHeight(), b.getY() + b.getHeight());

        return new com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2(xMin, yMin, xMax - xMin, yMax - yMin);
    }

    public static boolean areEqual(com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 a,
                                   com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 b) {
        // Compares the four values with exact float ==, so 0.0f equals -0.0f, NaN never equals
        // anything, and a null argument throws NullPointerException.
        return (a.getX() == b.getX())
                && (a.getY() == b.getY())
                && (a.getWidth() == b.getWidth())
                && (a.getHeight() == b.getHeight());
    }

    public static boolean areNotEqual(com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 a,
                                      com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 b) {
        return !areEqual(a, b);
    }

    public static com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 fromRectangle(com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2 rectangle) {
        // The integer coordinates are widened to float, which keeps values exactly only up to 2^24
        // in magnitude.
        return new com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2(
                rectangle.getX(),
                rectangle.getY(),
                rectangle.getWidth(),
                rectangle.getHeight());
    }

    /**
     * Creates a RectangleF2 structure from the four specified edges of a
     * rectangle.
     */
    public static com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 fromLTRB(float left, float top, float right, float bottom) {
        // Does not order its arguments: a right edge smaller than left gives a negative width,
        // which normalize can later flip.
        return new com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2(left, top, right - left, bottom - top);
    }

    /**
     * Normalize a rectangle '(-w,-h) to (w,h)'.
     */
    public void normalize() {
        // Keeps the same covered span while making the size positive. Example: x=10 and width=-4
        // become x=6 and width=4, still covering 6 to 10.
        if (width < 0) {
            x += width;
            width = -width;
        }
        if (height < 0) {
            y += height;
            height = -height;
        }
    }

    /**
     * Determines if the specified point is contained within this
     * RectangleF2 structure.
     */
    public boolean contains(float pointX, float pointY) {
        // The test is half-open: the left and top edges are inside but the right and bottom edges
        // are not, so (10,5) is outside (0,0,10,10). A rectangle with zero or negative size
        // contains no point.
        return (this.getX() <= pointX) && (pointX < (this.getX() + this.getWidth()))
                && (this.getY() <= pointY) && (pointY < (this.getY() + this.getHeight()));
    }

    /**
     * Determines if the specified point is contained within this
     * RectangleF2 structure.
     */
    public boolean contains(com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.PointF2 pt) {
        return contains(pt.getX(), pt.getY());
    }

    /**
     * Determines if the rectangular region represented by specified
     * RectangleF2 structure is entirely contained within this
     * RectangleF2 structure.
     */
    public boolean containsRect(com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 rectangleF) {
        // Every edge comparison is inclusive, so a rectangle contains itself and any rectangle
        // that shares its edges.
        return (this.getX() <= rectangleF.getX())
                && ((rectangleF.getX() + rectangleF.getWidth()) <= (this.getX() + this.getWidth()))
                && (this.getY() <= rectangleF.getY())
                && ((rectangleF.getY() + rectangleF.getHeight()) <= (this.getY() + this.getHeight()));
    }

    /**
     * Enlarges this RectangleF by the specified amount.
     */
    public void inflate(float x, float y) {
        // Grows the rectangle on both sides of each axis. Example: (10,10,20,20) with inflate(2,3)
        // becomes (8,7,24,26). Negative amounts shrink it and can drive width or height below
        // zero.
        this.setX(this.getX() - x);
        this.setY(this.getY() - y);
        this.setWidth(this.getWidth() + (2.0f * x));
        this.setHeight(this.getHeight() + (2.0f * y));
    }

    /**
     * Enlarges this RectangleF by the specified amount.
     */
    public void inflate(com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.SizeF2 size) {
        this.inflate(size.getWidth(), size.getHeight());
    }

    /**
     * Replaces the current RectangleF with the intersection of
     * this RectangleF and rect.
     */
    public void intersectWith(com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 rectangleF) {
        // Both inputs are copied before intersecting, and the four result fields are then written
        // back. When the rectangles do not overlap, this rectangle becomes (0,0,0,0) and loses its
        // position.
        com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 result = RectangleF2.intersect(rectangleF.copy(), this.copy()).copy();

        this.setX(result.getX());
        this.setY(result.getY());
        this.setWidth(result.getWidth());
        this.setHeight(result.getHeight());
    }

    /**
     * Determines if this rectangle intersects with rect
     */
    public boolean intersects(com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 rectangleF) {
        // Uses strict comparisons, so rectangles that only share an edge return false even though
        // intersect gives them a zero-size overlap. A rectangle with zero width or height never
        // intersects anything.
        return (rectangleF.getX() < (this.getX() + this.getWidth())) && (this.getX() < (rectangleF.getX() + rectangleF.getWidth())) &&
                (rectangleF.getY() < (this.getY() + this.getHeight())) && (this.getY() < (rectangleF.getY() + rectangleF.getHeight()));
    }

    /**
     * Adjusts the location of this RectangleF by the specified amount.
     */
    public void offset(com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.PointF2 pos) {
        this.offset(pos.getX(), pos.getY());
    }

    /**
     * Adjusts the location of this RectangleF by the specified amount.
     */
    public void offset(float x, float y) {
        // Shifts the position only, leaving width and height unchanged.
        this.setX(this.getX() + x);
        this.setY(this.getY() + y);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false instead of throwing. After
        // that check, the fields are compared with exact float ==.
        if (!(obj instanceof com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2)) {
            return false;
        }

        com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 comp = ((com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2) obj).copy();
        return (comp.getX() == this.getX()) &&
                (comp.getY() == this.getY()) &&
                (comp.getWidth() == this.getWidth()) &&
                (comp.getHeight() == this.getHeight());
    }

    @Override
    public int hashCode() {
        // Each float is truncated to long. The y, width and height values are shifted by 13, 26
        // and 7 bits respectively, each left shift is masked to the low 32 bits, and everything is
        // combined with XOR before the result is cast to int. Fractions are dropped, so
        // (1.7,0,0,0) and (1.2,0,0,0) both hash to 1. Rectangles that compare equal still always
        // share a hash.
        return (int) ((long) this.getX() ^
                ((long) this.getY() << 13 & 4294967295L | (long) this.getY() >> 19) ^
                ((long) this.getWidth() << 26 & 4294967295L | (long) this.getWidth() >> 6) ^
                ((long) this.getHeight() << 7 & 4294967295L | (long) this.getHeight() >> 25));
    }

    @Override
    public String toString() {
        // Reads the fields directly and formats them in X, Y, Width, Height order, using the
        // culture returned by CultureHelper.
        return StringHelper.format(com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper.getCultureInfo(), ("{{X={0}, Y={1}, Width={2}, Height={3}}}"), this.x, this.y, this.width, this.height);
    }

    /**
     * Overwrites all four fields of the target directly, bypassing the setters; a null target
     * throws NullPointerException.
     */
    public void copyTo(com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 obj) {
        obj.height = this.height;
        obj.width = this.width;
        obj.x = this.x;
        obj.y = this.y;
    }

    /**
     * Always returns a new instance, which is why copies of EMPTY can be changed without affecting
     * the shared one.
     */
    public com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 copy() {
        com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 dest = new com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2();
        this.copyTo(dest);
        return dest;
    }

    @Override
    public Object clone() {
        // Both clone and Clone return copy(), so each gives an independent rectangle with the same
        // four values.
        return copy();
    }

    public static boolean equal(com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 obj1, com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2 obj2) {
        // Delegates to equals, so a null obj1 throws NullPointerException while a null obj2 just
        // returns false.
        return obj1.equals(obj2);
    }


    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object target) {
        // The cast throws ClassCastException when the target is not a RectangleF2.
        this.copyTo((RectangleF2) target);
    }
}
