package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Stores a set of four integers that represent the location and size of a rectangle.
 */
@SerializableMarker
public class Rectangle2 extends BaseObject
{
    // <summary>
    // ToString format.
    // </summary>
    static final String TO_STRING_FORMAT = "{{X={0}, Y={1}, Width={2}, Height={3}}}";
    
    // <summary>
    // The empty rectangle.
    // </summary>
    private static final Rectangle2 EMPTY = new Rectangle2();
    
    // <summary>
    // The height.
    // </summary>
    private int height;
    
    // <summary>
    // The width.
    // </summary>
    private int width;
    
    // <summary>
    // The x.
    // </summary>
    private int x;
    
    // <summary>
    // The y.
    // </summary>
    private int y;
    
    /**
     * Initializes a new instance of the Rectangle2 class.
     */
    public Rectangle2() {
    }
    
    /**
     * Initializes a new instance of the Rectangle2 class.
     * 
     * @param x The x.
     * @param y The y.
     * @param width The width.
     * @param height The height.
     */
    public Rectangle2(int x, int y, int width, int height) {
        // No validation: negative width or height is stored as given, and standardize() can turn
        // it positive later.
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
    
    /**
     * Initializes a new instance of the Rectangle2 class.
     * 
     * @param location The location.
     * @param size The size.
     */
    public Rectangle2(Point2 location, Size2 size) {
        // The four values are read once, so later changes to location or size do not move this
        // rectangle. A null argument throws NullPointerException.
        this.x = location.getX();
        this.y = location.getY();
        this.width = size.getWidth();
        this.height = size.getHeight();
    }
    
    /**
     * Returns a Rectangle2 structure that represents an empty Rectangle2 structure.
     * 
     * @return A Rectangle2 that represents an empty Rectangle2.
     */
    public static Rectangle2 empty() {
        // Every call returns the same shared instance. Setters
        // called on it change what all later callers see.
        return EMPTY;
    }
    
    /**
     * Gets the location of the upper-left corner of this Rectangle2.
     * 
     * @return The location of the upper-left corner.
     */
    public Point2 getLocation() {
        // Builds a new Point2 on each call, so changing the returned point does not move the
        // rectangle.
        return new Point2(this.getX(), this.getY());
    }
    
    // <summary>
    // Sets the location of the upper-left corner of this Rectangle2.
    // </summary>
    public void setLocation(Point2 value) {
        this.setX(value.getX());
        this.setY(value.getY());
    }
    
    // <summary>
    // Gets the size of this Rectangle2.
    // </summary>
    // <returns>
    // The width and height of this Rectangle2.
    // </returns>
    public Size2 getSize() {
        return new Size2(this.getWidth(), this.getHeight());
    }
    
    // <summary>
    // Sets the size of this Rectangle2.
    // </summary>
    public void setSize(Size2 value) {
        this.setWidth(value.getWidth());
        this.setHeight(value.getHeight());
    }
    
    // <summary>
    // Gets or sets the x coordinate of the upper-left corner of the rectangular region defined by this Rectangle2.
    // </summary>
    // <returns>
    // The x coordinate of the upper-left corner of the rectangular region defined by this Rectangle2.
    // </returns>
    public int getX() {
        return this.x;
    }
    
    public void setX(int value) {
        this.x = value;
    }
    
    // <summary>
    // Gets or sets the y coordinate of the upper-left corner of the rectangular region defined by this Rectangle2.
    // </summary>
    // <returns>
    // The y coordinate of the upper-left corner of the rectangular region defined by this Rectangle2 structure.
    // </returns>
    public int getY() {
        return this.y;
    }
    
    public void setY(int value) {
        this.y = value;
    }
    
    // <summary>
    // Gets or sets the width of the rectangular region defined by this Rectangle2.
    // </summary>
    // <returns>
    // The width of the rectangular region defined by this Rectangle2. The default value is 0.
    // </returns>
    public int getWidth() {
        return this.width;
    }
    
    public void setWidth(int value) {
        this.width = value;
    }
    
    // <summary>
    // Gets or sets the height of the rectangular region defined by this Rectangle2.
    // </summary>
    // <returns>
    // The height of the rectangular region defined by this Rectangle2. The default value is 0.
    // </returns>
    public int getHeight() {
        return this.height;
    }
    
    public void setHeight(int value) {
        this.height = value;
    }
    
    // <summary>
    // Gets the x coordinate of the left edge of this Rectangle2.
    // </summary>
    // <returns>
    // The x coordinate of the left edge of this Rectangle2.
    // </returns>
    public int getLeft() {
        return this.x;
    }
    
    /**
     * Keeps the right edge fixed by moving x and shrinking width by the same amount. For example,
     * x=10 and width=20 (right 30) become x=15 and width=15 after setLeft(15), and right stays 30.
     */
    public void setLeft(int value) {
        int diff = value - this.x;
        this.x = value;
        this.width -= diff;
    }
    
    // <summary>
    // Gets the y coordinate of the top edge of this Rectangle2.
    // </summary>
    // <returns>
    // The y coordinate of the top edge of this Rectangle2.
    // </returns>
    public int getTop() {
        return this.y;
    }
    
    /**
     * Keeps the bottom edge fixed, as setLeft does for the right edge.
     */
    public void setTop(int value) {
        int diff = value - this.y;
        this.y = value;
        this.height -= diff;
    }
    
    // <summary>
    // Gets the x coordinate that is the sum of X and Width property values of this Rectangle2.
    // </summary>
    // <returns>
    // The x coordinate that is the sum of X and Width of this Rectangle2.
    // </returns>
    public int getRight() {
        // Int addition wraps on overflow without an error, so very large x plus width yields a
        // negative edge.
        return this.getX() + this.getWidth();
    }
    
    /**
     * Only width changes and x stays put. For example, x=10 and width=20 give width=15 after
     * setRight(25).
     */
    public void setRight(int value) {
        int diff = value - this.getRight();
        this.width += diff;
    }
    
    // <summary>
    // Gets the y coordinate that is the sum of the Y and Height property values of this Rectangle2 structure.
    // </summary>
    // <returns>
    // The y coordinate that is the sum of Y and Height of this Rectangle2.
    // </returns>
    public int getBottom() {
        return this.getY() + this.getHeight();
    }
    
    public void setBottom(int value) {
        int diff = value - this.getBottom();
        this.height += diff;
    }
    
    // <summary>
    // Gets a value indicating whether this Rectangle2 is empty.
    // </summary>
    // <returns>
    // A value indicating whether this Rectangle2 is empty.
    // </returns>
    public boolean isEmpty() {
        // All four fields must be zero. A zero-size rectangle at a non-zero location is not empty.
        return this.height == 0 && this.width == 0 && this.x == 0 && this.y == 0;
    }
    
    /**
     * Creates the smallest Rectangle2 structure that contains both specified points.
     * 
     * @param left The first point.
     * @param right The second point.
     * @return The new Rectangle2.
     */
    public static Rectangle2 fromPoints(Point2 left, Point2 right) {
        // Point order does not matter. (5,8) and (2,3) give x=2, y=3, width=3, height=5.
        // contains() excludes the right and bottom edges, so the larger point itself is not
        // contained.
        return Rectangle2.fromLTRB(MathHelper.min(left.getX(), right.getX()), MathHelper.min(left.getY(), right.getY()), MathHelper.max(left.getX(), right.getX()), MathHelper.max(left.getY(), right.getY()));
    }
    
    // <summary>
    // Converts the specified RectangleF2 structure to a Rectangle2 structure by rounding the Rectangle2 values to the next higher integer values.
    // </summary>
    // <returns>
    // The RectangleF2 object converted to a Rectangle2 structure.
    // </returns>
    public static Rectangle2 ceiling(RectangleF2 value) {
        // Each value is rounded up on its own, so the far edge can move by up to two. For example,
        // x=0.5 and width=1.2 give x=1 and width=2.
        return new Rectangle2((int) MathHelper.ceiling(value.getX()), (int) MathHelper.ceiling(value.getY()), (int) MathHelper.ceiling(value.getWidth()), (int) MathHelper.ceiling(value.getHeight()));
    }
    
    // <summary>
    // Converts the specified RectangleF2 structure to a Rectangle2 structure by truncating the Rectangle2 values.
    // </summary>
    // <returns>
    // The RectangleF2 object converted to a Rectangle2 structure.
    // </returns>
    public static Rectangle2 truncate(RectangleF2 value) {
        // The int cast truncates toward zero, so -1.7 becomes -1 and 1.7 becomes 1.
        return new Rectangle2((int) (value.getX()), (int) (value.getY()), (int) (value.getWidth()), (int) (value.getHeight()));
    }
    
    // <summary>
    // Converts the specified RectangleF2 structure to a Rectangle2 structure by rounding the RectangleF2 values.
    // </summary>
    // <returns>
    // The RectangleF2 object converted to a Rectangle2 structure.
    // </returns>
    public static Rectangle2 round(RectangleF2 value) {
        return new Rectangle2((int) MathHelper.round((double) value.getX()), (int) MathHelper.round((double) value.getY()), (int) MathHelper.round((double) value.getWidth()), (int) MathHelper.round((double) value.getHeight()));
    }
    
    // <summary>
    // Creates and returns an enlarged copy of the specified Rectangle2 structure. The copy is enlarged by the specified amount. The original rectangle2 remains unmodified.
    // </summary>
    // <param name="rect">The Rectangle2 with which to start. This rectangle2 is not modified.</param>
    // <param name="x">The amount to inflate this Rectangle2 horizontally.</param>
    // <param name="y">The amount to inflate this Rectangle2 vertically.</param>
    // <returns>The enlarged Rectangle2.</returns>
    public static Rectangle2 inflate(Rectangle2 rect, int x, int y) {
        // Works on a copy, so rect keeps its values.
        Rectangle2 r = rect.copy();
        r.inflate(x, y);
        return r;
    }
    
    // <summary>
    // Creates a Rectangle2 structure that represents the intersection between two rectangles. If there is no intersection, an empty Rectangle2 is returned.
    // </summary>
    // <param name="a">The first rectangle to intersect.</param>
    // <param name="b">The second rectangle to intersect.</param>
    // <returns>A rectangle that represents the intersection of two rectangle.</returns>
    public static Rectangle2 intersect(Rectangle2 a, Rectangle2 b) {
        int x1 = MathHelper.max(a.getX(), b.getX());
        int x2 = MathHelper.min(a.getX() + a.getWidth(), b.getX() + b.getWidth());
        int y1 = MathHelper.max(a.getY(), b.getY());
        int y2 = MathHelper.min(a.getY() + a.getHeight(), b.getY() + b.getHeight());
        
        // Rectangles that only touch pass this test with >=. (0,0,10,10) and (10,0,5,5) give
        // (10,0,0,5), not the shared empty instance.
        if (x2 >= x1 && y2 >= y1) {
            return new Rectangle2(x1, y1, x2 - x1, y2 - y1);
        }
        
        return Rectangle2.EMPTY.copy();
    }
    
    // <summary>
    // Creates the smallest rectangle that contains the two specified rectangles.
    // </summary>
    // <param name="a">A rectangle to union.</param>
    // <param name="b">A rectangle to union.</param>
    // <returns>A rectangle that bounds the union of the two rectangles.</returns>
    public static Rectangle2 union(Rectangle2 a, Rectangle2 b) {
        // No special case for empty input. The union of (5,5,2,2) with empty() is (0,0,7,7),
        // because empty() sits at the origin.
        int x1 = MathHelper.min(a.getX(), b.getX());
        int x2 = MathHelper.max(a.getX() + a.getWidth(), b.getX() + b.getWidth());
        int y1 = MathHelper.min(a.getY(), b.getY());
        int y2 = MathHelper.max(a.getY() + a.getHeight(), b.getY() + b.getHeight());
        
        return new Rectangle2(x1, y1, x2 - x1, y2 - y1);
    }
    
    // <summary>
    // Tests whether two Rectangle2 structures are equal.
    // </summary>
    // <param name="left">A Rectangle2 structure to compare.</param>
    // <param name="right">A Rectangle2 structure to compare.</param>
    // <returns>This operator returns true if left and right have equal X, Y, Width, and Height properties.</returns>
    public static boolean areEqual(Rectangle2 left, Rectangle2 right) {
        return left.getX() == right.getX() && left.getY() == right.getY() && left.getWidth() == right.getWidth() && left.getHeight() == right.getHeight();
    }
    
    // <summary>
    // Tests whether two Rectangle2 structures are different.
    // </summary>
    // <param name="left">A Rectangle2 structure to compare.</param>
    // <param name="right">A Rectangle2 structure to compare.</param>
    // <returns>This operator returns true if left and right differ in either the X, Y, Width, and Height properties; otherwise false.</returns>
    public static boolean areNotEqual(Rectangle2 left, Rectangle2 right) {
        return !Rectangle2.areEqual(left, right);
    }
    
    // <summary>
    // Creates and returns a Rectangle2 with upper-left corner and lower-right corner at the specified locations.
    // </summary>
    // <param name="left">The x coordinate of the upper-left corner of the rectangle to create.</param>
    // <param name="top">The y coordinate of the upper-left corner of the rectangle to create.</param>
    // <param name="right">The x coordinate of the lower-right corner of the rectangle to create.</param>
    // <param name="bottom">The y coordinate of the lower-right corner of the rectangle to create.</param>
    // <returns>The new Rectangle2.</returns>
    public static Rectangle2 fromLTRB(int left, int top, int right, int bottom) {
        // Does not reorder its arguments, so right < left gives a negative width.
        return new Rectangle2(left, top, right - left, bottom - top);
    }
    
    // <summary>
    // Determines whether the specified x and y coordinates are contained within this Rectangle2.
    // </summary>
    // <returns>
    // This method returns true if the point defined by x and y is contained within this Rectangle2 structure; otherwise false.
    // </returns>
    // <param name="x">The x coordinate of the point to test.</param><param name="y">The y coordinate of the point to test.</param>
    public boolean contains(int x, int y) {
        // Half-open test: left and top are inclusive, right and bottom exclusive. (10,10,5,5)
        // contains (14,14) but not (15,15).
        return (this.getX() <= x) && (x < this.getX() + this.getWidth()) && (this.getY() <= y) &&
                (y < this.getY() + this.getHeight());
    }
    
    // <summary>
    // Determines whether the specified Point2 is contained within this Rectangle2 structure.
    // </summary>
    // <returns>
    // This method returns true if the point represented by pt is contained within this Rectangle2 structure; otherwise false.
    // </returns>
    // <param name="pt">The Point2 to test.</param>
    public boolean contains(Point2 pt) {
        return this.contains(pt.getX(), pt.getY());
    }
    
    // <summary>
    // Determines whether the rectangular region represented by rect is entirely contained within this Rectangle2 structure.
    // </summary>
    // <returns>
    // This method returns true if the rectangular region represented by rect is entirely contained within this Rectangle2 structure; otherwise false.
    // </returns>
    // <param name="rect">The Rectangle2 to test.</param>
    public boolean contains(Rectangle2 rect) {
        // The far edges compare inclusively, so a rectangle filling this one exactly counts as
        // contained.
        return (this.getX() <= rect.getX()) && (rect.getX() + rect.getWidth() <= this.getX() + this.getWidth()) &&
                (this.getY() <= rect.getY()) && (rect.getY() + rect.getHeight() <= this.getY() + this.getHeight());
    }
    
    // <summary>
    // Enlarges this Rectangle2 by the specified amount in the x and y directions.
    // </summary>
    // <param name="x">The amount to inflate this Rectangle2 horizontally.</param>
    // <param name="y">The amount to inflate this Rectangle2 vertically.</param>
    public void inflate(int x, int y) {
        // Each side moves out by the amount, so each size grows by twice it.
        // (10,10,4,4).inflate(2,3) gives (8,7,8,10). Negative amounts shrink the rectangle.
        this.setX(this.getX() - x);
        this.setY(this.getY() - y);
        this.setWidth(this.getWidth() + (2 * x));
        this.setHeight(this.getHeight() + (2 * y));
    }
    
    // <summary>
    // Enlarges this Rectangle2 by a specified amount.
    // </summary>
    // <param name="size">The amount to inflate this Rectangle2.</param>
    public void inflate(Size2 size) {
        this.inflate(size.getWidth(), size.getHeight());
    }
    
    // <summary>
    // Replaces this Rectangle2 with the intersection of itself and the specified Rectangle2.
    // </summary>
    // <param name="rect">The Rectangle2 with which to intersect.</param>
    public void intersect(Rectangle2 rect) {
        // The result's fields are copied into this, so this never becomes the shared empty
        // instance.
        Rectangle2 result = Rectangle2.intersect(rect.copy(), this.copy()).copy();
        this.setX(result.getX());
        this.setY(result.getY());
        this.setWidth(result.getWidth());
        this.setHeight(result.getHeight());
    }
    
    // <summary>
    // Determines if this rectangle intersects with rect.
    // </summary>
    // <returns>
    // This method returns true if there is any intersection, otherwise false.
    // </returns>
    // <param name="rect">The rectangle to test.</param>
    public boolean intersectsWith(Rectangle2 rect) {
        // Strict comparisons mean rectangles that only touch return false, while intersect() still
        // returns a zero-width result for them.
        return (rect.getX() < this.getX() + this.getWidth()) && (this.getX() < rect.getX() + rect.getWidth()) &&
                (rect.getY() < this.getY() + this.getHeight()) && (this.getY() < rect.getY() + rect.getHeight());
    }
    
    // <summary>
    // Adjusts the location of this rectangle by the specified amount.
    // </summary>
    // <param name="pos">Amount to offset the location.</param>
    public void offset(Point2 pos) {
        this.offset(pos.getX(), pos.getY());
    }
    
    // <summary>
    // Adjusts the location of this rectangle by the specified amount.
    // </summary>
    // <param name="x">The horizontal offset.</param>
    // <param name="y">The vertical offset.</param>
    public void offset(int x, int y) {
        this.setX(this.getX() + x);
        this.setY(this.getY() + y);
    }
    
    // <summary>
    // Standardizes this instance so that width and height are not negative.
    // </summary>
    public void standardize() {
        // The covered span is kept. x=10 with width=-4 becomes x=6 with width=4.
        if (this.width < 0) {
            this.x += this.width;
            this.width = -this.width;
        }
        
        if (this.height < 0) {
            this.y += this.height;
            this.height = -this.height;
        }
    }
    
    // <summary>
    // Tests to see whether the specified object is a Rectangle2 with
    // the same location and size of this Rectangle2.
    // </summary>
    // <returns>
    // This method returns true if obj is a Rectangle2 and its X, Y, Width, and Height properties are equal to the corresponding
    // properties of this Rectangle2; otherwise false.
    // </returns>
    // <param name="obj">The object to test.</param>
    @Override
    public boolean equals(Object obj) {
        // Null and non-rectangles give false through instanceof. Subclass instances are compared
        // by their four fields.
        if (!(obj instanceof Rectangle2)) {
            return false;
        }
        Rectangle2 rect = ((Rectangle2) obj).copy();
        return (rect.getX() == this.getX()) && (rect.getY() == this.getY()) && (rect.getWidth() == this.getWidth()) &&
                (rect.getHeight() == this.getHeight());
    }
    
    // <summary>
    // Returns the hash code for this Rectangle2.
    // </summary>
    // <returns>
    // An integer that represents the hash code for this rectangle2.
    // </returns>
    @Override
    public int hashCode() {
        // Equal rectangles always give equal hashes. Each field is shifted to different bit
        // positions before the XOR.
        return this.getX() ^
                (this.getY() << 13 | this.getY() >> 19) ^
                (this.getWidth() << 26 | this.getWidth() >> 6) ^
                (this.getHeight() << 7 | this.getHeight() >> 25);
    }
    
    // <summary>
    // Converts the attributes of this Rectangle2 to a human readable string.
    // </summary>
    // <returns>
    // A string that contains the position, width, and height of this Rectangle2 structure
    // </returns>
    @Override
    public String toString() {
        // Numbers are formatted with the culture from CultureInfo2.getFormatCulture().
        return StringHelper.format(CultureInfo2.getFormatCulture(), TO_STRING_FORMAT, new Object[]{this.x, this.y, this.width, this.height});
    }
    
    // <summary>
    // Copies self to destination object.
    // </summary>
    // <param name="target">Target object to copy to.</param>
    public void copyTo(Rectangle2 target) {
        // Writes the fields directly, bypassing the setters. A null target throws
        // NullPointerException.
        target.height = this.height;
        target.width = this.width;
        target.x = this.x;
        target.y = this.y;
    }
    
    /**
     * Returns a copy of this object.
     *
     * @return The copy of this object.
     */
    public Rectangle2 copy() {
        Rectangle2 clone = new Rectangle2();
        this.copyTo(clone);
        return clone;
    }
    
    // <summary>
    // Clones this instance.
    // </summary>
    @Override
    public Object clone() {
        return this.copy();
    }
    
    // <summary>
    // Determines whether the specified objects are equal.
    // </summary>
    // <param name="a">The first object.</param>
    // <param name="b">The second object.</param>
    public static boolean areEqualObjects(Rectangle2 a, Rectangle2 b) {
        // A null a throws NullPointerException. A null b gives false.
        return a.equals(b);
    }
    
    @Override
    public Object Clone() {
        return this.copy();
    }
    
    @Override
    public void CloneTo(Object target) {
        // A target that is not a Rectangle2 throws ClassCastException.
        this.copyTo((Rectangle2) target);
    }
}
