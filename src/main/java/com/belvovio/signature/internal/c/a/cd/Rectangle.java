package com.belvovio.signature.internal.c.a.cd;

import com.belvovio.signature.internal.c.a.cd.internal.lang.ValueType;

public class Rectangle extends ValueType<Rectangle>
{
    /**
     * All-zero rectangle; getEmpty and intersect return copies of it.
     */
    private static final Rectangle empty = new Rectangle();

    private int originX;
    private int originY;
    private int width;
    private int height;

    public Rectangle()
    {
    }

    /**
     * Initializes a new instance of the {@link Rectangle} class with the specified location and size.
     *
     * @param x      The X coordinate of the upper-left corner of the rectangle.
     * @param y      The Y coordinate of the upper-left corner of the rectangle.
     * @param width  The width of the rectangle.
     * @param height The height of the rectangle.
     */
    public Rectangle(int x, int y, int width, int height)
    {
        originX = x;
        originY = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Initializes a new instance of the {@link Rectangle} class with the specified location and size.
     *
     * @param location The {@link Point} that represents the upper-left corner of the rectangular region.
     * @param size     The {@link Size} that represents the width and height of the rectangular region.
     */
    public Rectangle(Point location, Size size)
    {
        originX = location.getX();
        originY = location.getY();
        width = size.getWidth();
        height = size.getHeight();
    }

    /**
     * Gets an empty rectangle.
     *
     * @return A copy of the empty rectangle.
     */
    public static Rectangle getEmpty()
    {
        return empty.Clone();
    }

    /**
     * Gets the coordinates of the upper-left corner of the rectangular region represented by this {@link Rectangle} structure.
     *
     * @return The location.
     */
    public Point getLocation()
    {
        return new Point(getX(), getY());
    }

    /**
     * Gets or sets the x-coordinate of the upper-left corner of the rectangular region defined by this {@link Rectangle} .
     *
     * @return The x.
     */
    public int getX()
    {
        return originX;
    }

    /**
     * Changing X moves the rectangle without resizing it, so getRight shifts by the same amount.
     */
    public void setX(int value)
    {
        originX = value;
    }

    /**
     * Gets or sets the y-coordinate of the upper-left corner of the rectangular region defined by this {@link Rectangle}.
     *
     * @return The y.
     */
    public int getY()
    {
        return originY;
    }

    public void setY(int value)
    {
        originY = value;
    }

    /**
     * Gets the width of the rectangular region defined by this {@link Rectangle}.
     *
     * @return The width.
     */
    public int getWidth()
    {
        return width;
    }

    /**
     * Gets the height of the rectangular region defined by this {@link Rectangle}.
     *
     * @return The height.
     */
    public int getHeight()
    {
        return height;
    }

    /**
     * Gets the x-coordinate of the left edge of the rectangular region defined by this {@link Rectangle} structure.
     *
     * @return The left.
     */
    public int getLeft()
    {
        return originX;
    }

    /**
     * Gets the y-coordinate of the top edge of the rectangular region defined by this {@link Rectangle} structure.
     *
     * @return The top.
     */
    public int getTop()
    {
        return originY;
    }

    /**
     * Gets the x-coordinate that is the sum of {@link #getX()} and {@link #getWidth()} values of this {@link Rectangle} structure.
     *
     * @return The right.
     */
    public int getRight()
    {
        // The right edge is exclusive: contains rejects an x equal to this value. Example: x 2
        // with width 4 gives 6, and contains accepts x from 2 to 5.
        return originX + width;
    }

    /**
     * Gets the y-coordinate that is the sum of {@link #getY()} and {@link #getHeight()} values of this {@link Rectangle} structure.
     *
     * @return The bottom.
     */
    public int getBottom()
    {
        return originY + height;
    }

    /**
     * Returns a {@link Rectangle} that represents the intersection of two rectangles.
     *
     * @param a The first rectangle.
     * @param b The second rectangle.
     * @return The intersection, or an empty rectangle if they do not intersect.
     */
    public static Rectangle intersect(Rectangle a, Rectangle b)
    {
        int x1 = com.belvovio.signature.internal.c.a.cd.internal.common.MathHelper.max(a.getX(), b.getX());
        int x2 = com.belvovio.signature.internal.c.a.cd.internal.common.MathHelper.min(a.getX() + a.getWidth(), b.getX() + b.getWidth());
        int y1 = com.belvovio.signature.internal.c.a.cd.internal.common.MathHelper.max(a.getY(), b.getY());
        int y2 = com.belvovio.signature.internal.c.a.cd.internal.common.MathHelper.min(a.getY() + a.getHeight(), b.getY() + b.getHeight());

        // Touching rectangles count as intersecting and give a zero-width or zero-height result,
        // not the empty one. Example: (0,0,2,2) and (2,0,2,2) give (2,0,0,2).
        if ((x2 >= x1) && (y2 >= y1))
        {
            return new Rectangle(x1, y1, x2 - x1, y2 - y1);
        }

        // Disjoint inputs give a fresh copy of the all-zero rectangle, whose location is 0,0
        // rather than near either input.
        return empty.Clone();
    }

    public static boolean op_Equality(Rectangle left, Rectangle right)
    {
        return left.getX() == right.getX() && left.getY() == right.getY() && left.getWidth() == right.getWidth() && left.getHeight() == right.getHeight();
    }

    public static boolean op_Inequality(Rectangle left, Rectangle right)
    {
        return !op_Equality(left, right);
    }


    /**
     * Creates a {@link Rectangle} structure with upper-left corner and lower-right corner at the specified locations.
     *
     * @param left   The x-coordinate of the upper-left corner of the rectangular region.
     * @param top    The y-coordinate of the upper-left corner of the rectangular region.
     * @param right  The x-coordinate of the lower-right corner of the rectangular region.
     * @param bottom The y-coordinate of the lower-right corner of the rectangular region.
     * @return The rectangle.
     */
    public static Rectangle fromLeftTopRightBottom(int left, int top, int right, int bottom)
    {
        // Example: left 1, top 2, right 4, bottom 6 gives width 3 and height 4. A right value
        // smaller than left yields a negative width without an error.
        return new Rectangle(left, top, right - left, bottom - top);
    }

    /**
     * Determines if the specified point is contained within this {@link Rectangle} structure.
     *
     * @param x The x-coordinate of the point to test.
     * @param y the y-coordinate of the point to test.
     * @return Boolean indicating whether the test point falls within this rectangle.
     */
    public boolean contains(int x, int y)
    {
        // Rectangles with zero or negative width or height contain no point.
        return this.getX() <= x && x < this.getX() + this.getWidth() && this.getY() <= y && y < this.getY() + this.getHeight();
    }

    /**
     * Adjusts the location of this rectangle by the specified amount.
     *
     * @param dx The amount to offset the location horizontally.
     * @param dy the amount to offset the location vertically.
     */
    public void offset(int dx, int dy)
    {
        // Moves the rectangle in place. Width and height stay the same, so right and bottom shift
        // by the same amounts.
        setX(this.getX() + dx);
        setY(this.getY() + dy);
    }

    @Override
    public boolean equals(Object obj)
    {
        // Only another Rectangle can be equal, and all four fields must match, the same as
        // op_Equality.
        if (!com.belvovio.signature.internal.c.a.cd.internal.lang.TypeCast.isInstance(obj, Rectangle.class)) return false;
        Rectangle other = com.belvovio.signature.internal.c.a.cd.internal.lang.TypeCast.cast(obj, Rectangle.class);
        return other.getX() == this.getX() && other.getY() == this.getY() && other.getWidth() == this.getWidth() && other.getHeight() == this.getHeight();
    }

    @Override
    public int hashCode()
    {
        // Y, width and height are rotated by 13, 26 and 7 bits before the XOR, so rectangles that
        // differ only by swapped fields usually hash differently.
        return (int) (getX() ^ ((getY() << 13) | (getY() >> 19)) ^ ((getWidth() << 26) | (getWidth() >> 6)) ^ ((getHeight() << 7) | (getHeight() >> 25)));
    }

    @Override
    public String toString()
    {
        return com.belvovio.signature.internal.c.a.cd.internal.common.PathHelper.format(com.belvovio.signature.internal.c.a.cd.internal.globalization.CultureInfo.getInvariantCulture(), "{{X={0}, Y={1}, Width={2}, Height={3}}}", new Object[]{com.belvovio.signature.internal.c.a.cd.internal.lang.TypeCast.box(originX), com.belvovio.signature.internal.c.a.cd.internal.lang.TypeCast.box(originY), com.belvovio.signature.internal.c.a.cd.internal.lang.TypeCast.box(width), com.belvovio.signature.internal.c.a.cd.internal.lang.TypeCast.box(height)});
    }

    /**
     * Copies all four fields into the given rectangle, overwriting its contents.
     */
    public void CloneTo(Rectangle obj) {
        obj.height = height;
        obj.width = width;
        obj.originX = originX;
        obj.originY = originY;
    }

    @Override
    public Rectangle Clone() {
        Rectangle obj = new Rectangle();
        CloneTo(obj);
        return obj;
    }
}
