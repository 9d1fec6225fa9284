package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

/**
 * Rectangle structure that uses float values
 */
@Metadata
public class FloatRectangle extends TypedBase {
    /**
     * Float storage; double inputs from the RectangularShape constructor are narrowed to fit.
     */
    private Rectangle2D.Float bounds = new Rectangle2D.Float();

    /**
     * Empty value
     */
    public static FloatRectangle empty = new FloatRectangle();

    //~ Constructors -----------------------------------------------------------

    /**
     * Initializes a new instance of the FloatRectangle class.
     */
    public FloatRectangle() {
    }

    /**
     * @return the inner rectangle
     */
    Rectangle2D.Float getBounds() {
        // Returns the live inner rectangle; writes through it change this FloatRectangle.
        return this.bounds;
    }

    //~ Methods ----------------------------------------------------------------

    /**
     * Creates a new FloatRectangle from the specified corner point coordinates.
     *
     * @param left Left coordinate
     * @param top Top coordinate
     * @param right Right coordinate
     * @param bottom Bottom coordinate
     *
     * @return A new FloatRectangle
     */
    public static FloatRectangle fromEdges(float left, float top, float right, float bottom) {
        // Width and height are edge differences: (1.5, 2, 4, 6) gives width 2.5 and height 4.
        // Nothing checks that right is at least left.
        return new FloatRectangle(left, top, right - left, bottom - top);
    }


    /**
     * Inflates the boundaries of FloatRectangle.
     *
     * @return new FloatRectangle
     */
    public static FloatRectangle inflated(FloatRectangle rect, float x, float y) {
        // A new rectangle is built first, so the argument is never changed.
        FloatRectangle r = new FloatRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        r.inflate(x, y);
        return r;
    }


    /**
     * Inflates the boundaries of the FloatRectangle by a specified value.
     */
    public void inflate(float x, float y) {
        this.inflate(new FloatSize(x, y));
    }

    /**
     * Inflates FloatRectangle by a specified size.
     *
     * @param size FloatSize to inflate by
     */
    public void inflate(FloatSize size) {
        // The origin moves out by the size and each dimension grows by twice that amount: (10, 10,
        // 20, 20) inflated by (2, 3) becomes (8, 7, 24, 26). Negative values shrink it.
        bounds.x -= size.getWidth();
        bounds.y -= size.getHeight();

        bounds.width += 2 * size.getWidth();
        bounds.height += 2 * size.getHeight();
    }


    /**
     * Intersects r1 with r2 and returns the result.
     *
     * @param r1 the r 1
     * @param r2 the r 2
     *
     * @return the float rectangle
     */
    public static FloatRectangle intersect(FloatRectangle r1, FloatRectangle r2) {
        // Shared edges count as intersecting, so the result can have zero width or height.
        if (!r1.intersects(r2.copy())) {
            // Returns a new empty rectangle, so callers may change it freely.
            return new FloatRectangle();
        }

        return fromEdges(Math.max(r1.getLeft(), r2.getLeft()),
                Math.max(r1.getTop(), r2.getTop()),
                Math.min(r1.getRight(), r2.getRight()),
                Math.min(r1.getBottom(), r2.getBottom()));
    }

    /**
     * Modifies this FloatRectangle to intersect with param.
     *
     * @param rect FloatRectangle that intersects this FloatRectangle. This FloatRectangle
     * will contain the result
     */
    public void intersectWith(FloatRectangle rect) {
        // Operands are copied first, so this rectangle changes only through the final copyTo.
        FloatRectangle.intersect(this.copy(), rect.copy()).copyTo(this);
    }

    /**
     * Creates a rectangle that represents union region between two rectangles.
     *
     * @param r1 the r 1
     * @param r2 the r 2
     * @return Union FloatRectangle
     */
    public static FloatRectangle union(FloatRectangle r1, FloatRectangle r2) {
        // Bounding box of both, which includes any gap between disjoint rectangles; empty or
        // negative-size inputs still stretch it.
        return fromEdges(Math.min(r1.getLeft(), r2.getLeft()),
                Math.min(r1.getTop(), r2.getTop()),
                Math.max(r1.getRight(), r2.getRight()),
                Math.max(r1.getBottom(), r2.getBottom()));
    }

    /**
     * Determines if the specified objects are equal.
     *
     * @param r1 the r 1
     * @param r2 the r 2
     * @return True if equals, otherwise - false
     */
    public static boolean areEqual(FloatRectangle r1, FloatRectangle r2) {
        // Exact float comparison: a NaN field never compares equal, and -0.0 equals 0.0.
        return r1.getX() == r2.getX() &&
                r1.getY() == r2.getY() &&
                r1.getWidth() == r2.getWidth() &&
                r1.getHeight() == r2.getHeight();
    }

    /**
     * @return If r1 != r2;
     */
    public static boolean differ(FloatRectangle r1, FloatRectangle r2) {
        // Always the negation of areEqual.
        return r1.getX() != r2.getX() || r1.getY() != r2.getY() ||
                r1.getWidth() != r2.getWidth()
                || r1.getHeight() != r2.getHeight();
    }

    /**
     * Creates a new instance of FloatRectangle from the specified IntRectangle.
     *
     * @param rect IntRectangle
     *
     * @return FloatRectangle
     */
    public static FloatRectangle fromRectangle(IntRectangle rect) {
        // Int fields become floats; magnitudes above 2^24 may lose precision.
        return new FloatRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Initializes a new instance of the FloatRectangle class.
     *
     * @param location PointF2 that represents the upper-left corner of the rectangular region.
     * @param size FloatSize that represents the width and height of the rectangular region.
     */
    public FloatRectangle(PointF2 location, FloatSize size) {
        this.bounds = new Rectangle2D.Float(location.getX(), location.getY(), size.getWidth(), size.getHeight());
    }

    /**
     * Initializes a new instance of the FloatRectangle class.
     *
     * @param x X coordinate.
     * @param y Y coordinate.
     * @param width Width value.
     * @param height Height value.
     */
    public FloatRectangle(float x, float y, float width, float height) {
        this.bounds = new Rectangle2D.Float(x, y, width, height);
    }

    public FloatRectangle(RectangularShape rectangle) {
        // Double coordinates are narrowed to float.
        this.bounds = new Rectangle2D.Float((float) rectangle.getX(), (float) rectangle.getY(), (float) rectangle.getWidth(), (float) rectangle.getHeight());
    }

    /**
     * Gets the Y coordinate of the bottom edge of this FloatRectangle structure.
     *
     * @return Bottom coordinate
     */
    public float getBottom() {
        return this.getY() + this.getHeight();
    }

    /**
     * Gets or sets the height of this FloatRectangle structure.
     *
     * @return Height value
     */
    public float getHeight() {
        return this.bounds.height;
    }

    /**
     * Sets the height of this FloatRectangle structure.
     */
    public void setHeight(float value) {
        this.bounds.height = value;
    }

    /**
     * Verfies whether the FloatRectangle is empty.
     *
     * @return Verification result
     */
    public boolean isEmpty() {
        // Any width or height at or below zero counts as empty, whatever the position; a NaN size
        // does not count.
        return this.getWidth() <= 0.0f || this.getHeight() <= 0.0f;
    }

    /**
     * Gets the x coordinate of the left edge of this FloatRectangle structure.
     *
     * @return Left coordinate
     */
    public float getLeft() {
        return this.getX();
    }

    /**
     * Gets the PointF2 that represents the upper-left corner of Rectangle.
     */
    public PointF2 getLocation() {
        // Returns a new point; changing it does not move this rectangle.
        return new PointF2(this.getX(), this.getY());
    }

    /**
     * Gets the x coordinate of the right edge of this FloatRectangle structure.
     *
     * @return Right coordinate
     */
    public float getRight() {
        return this.getX() + this.getWidth();
    }

    /**
     * Gets the FloatSize that represents the width and height of the FloatRectangle
     * structure.
     *
     * @return Size
     */
    public FloatSize getSize() {
        return new FloatSize(this.getWidth(), this.getHeight());
    }

    /**
     * Sets the width and height of the FloatRectangle structure.
     */
    public void setSize(FloatSize value) {
        this.setWidth(value.getWidth());
        this.setHeight(value.getHeight());
    }

    /**
     * Gets the y coordinate of the top edge of this FloatRectangle structure.
     *
     * @return Top coordinate
     */
    public float getTop() {
        return this.getY();
    }

    /**
     * Gets or sets the width of the FloatRectangle structure.
     */
    public float getWidth() {
        return this.bounds.width;
    }

    /**
     * Gets or sets the width of the FloatRectangle structure.
     */
    public void setWidth(float value) {
        this.bounds.width = value;
    }

    /**
     * Gets or sets the x coordinate of the upper-left corner of this FloatRectangle
     * structure.
     */
    public float getX() {
        return this.bounds.x;
    }

    /**
     * Sets the x coordinate of the upper-left corner of this FloatRectangle
     * structure.
     */
    public void setX(float value) {
        this.bounds.x = value;
    }

    /**
     * Gets or sets the y coordinate of the upper-left corner of this FloatRectangle
     * structure.
     */
    public float getY() {
        return this.bounds.y;
    }

    /**
     * Sets the y coordinate of the upper-left corner of this FloatRectangle
     * structure.
     */
    public void setY(float value) {
        this.bounds.y = value;
    }

    /**
     * Verifies whether the specified x and y coordinates are in this FloatRectangle.
     *
     * @param x x coordinate
     * @param y y coordinate
     *
     * @return Result of verification
     */
    public boolean contains(float x, float y) {
        // Half-open test: the left and top edges are inside, the right and bottom are not. For (0,
        // 0, 10, 10) the point (10, 5) is outside.
        return (x >= this.getLeft()) && (x < this.getRight()) && (y >= this.getTop()) && (y < this.getBottom());
    }

    /**
     * Verifies whether the specified point is in FloatRectangle.
     *
     * @param pt PointF2 to verify
     *
     * @return Result of verification
     */
    public boolean containsPoint(PointF2 pt) {
        return this.contains(pt.getX(), pt.getY());
    }

    /**
     * Verifies whether specified rectangle is inside.
     *
     * @param rect a rectangle to test
     *
     * @return result of operation
     */
    public boolean containsRect(FloatRectangle rect) {
        // Inclusive on every edge, so a rectangle contains itself.
        return this.getX() <= rect.getX() && rect.getRight() <= this.getRight() &&
                this.getY() <= rect.getY() && rect.getBottom() <= this.getBottom();
    }

    /**
     * Gets the hash code for the object represented by the FloatRectangle.
     *
     * @return Hash code
     */
    @Override
    public int hashCode() {
        // The sum of all four fields is truncated to int; equal rectangles hash alike.
        return (int) (this.getX() + this.getY() + this.getWidth() + this.getHeight());
    }

    /**
     * Verifies whether this FloatRectangle overlaps with the specified one.
     *
     * @param rect FloatRectangle for overlapping
     *
     * @return True if overlapped, otherwise - false
     */
    public boolean intersects(FloatRectangle rect) {
        // Shared edges count as intersection, the same rule as IntRectangle's overlap test.
        return !(this.getLeft() > rect.getRight() || this.getRight() < rect.getLeft() || this.getTop() > rect.getBottom() || this.getBottom() < rect.getTop());
    }

    /**
     * Formats a float value into a string.
     *
     * @param val value
     *
     * @return Formatted value
     */
    private static String formatFloat(float val) {
        return FloatHelper.format(val);
    }

    /**
     * Gets a string that represents this FloatRectangle.
     *
     * @return String that represents this FloatRectangle
     */
    @Override
    public String toString() {
        return "{X=" + formatFloat(getX()) + ",Y=" + formatFloat(getY()) + ",Width=" + formatFloat(getWidth()) + ",Height=" + formatFloat(getHeight()) + "}";
    }

    /**
     * Clones FloatRectangle to specified one.
     *
     * @param other FloatRectangle to clone. The object to which contents of this object will be cloned to
     */
    public void copyTo(FloatRectangle other) {
        other.setX(this.getX());
        other.setY(this.getY());
        other.setWidth(this.getWidth());
        other.setHeight(this.getHeight());
    }

    /**
     * Makes a copy of FloatRectangle.
     *
     * @return FloatRectangle copy
     */
    public FloatRectangle copy() {
        FloatRectangle o = new FloatRectangle();
        this.copyTo(o);

        return o;
    }

    private boolean sameBounds(FloatRectangle other) {
        return other.getX() == this.getX() &&
                other.getY() == this.getY() &&
                other.getWidth() == this.getWidth() &&
                other.getHeight() == this.getHeight();
    }

    /**
     * Check values of this rect for equality with another.
     *
     * @param other Another rect for check
     *
     * @return Values of this rect are equal to another
     */
    @Override
    public boolean equals(Object other) {
        // With assertions enabled a null argument fails here with AssertionError; without them the
        // next check returns false.
        assert other != null;
        if (ObjectUtil.referenceEquals(null, other)) {
            return false;
        }

        if (ObjectUtil.referenceEquals(this, other)) {
            return true;
        }

        if (!(other instanceof FloatRectangle)) {
            return false;
        }

        return this.sameBounds((FloatRectangle) other);
    }




    /**
     * Clones the TypedBase class.
     */
    @Override
    public Object Clone() {
        return this.copy();
    }


    /**
     * Clones object to other specified typed object.
     */
    @Override
    public void CloneTo(Object otherObject) {
        // Throws ClassCastException when otherObject is not a FloatRectangle.
        this.copyTo((FloatRectangle) otherObject);
    }
}
